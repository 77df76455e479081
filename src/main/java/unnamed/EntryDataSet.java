package unnamed;

/**
 * 图表里一组 T 类型的数据点。
 */
public interface EntryDataSet<T> {
}
