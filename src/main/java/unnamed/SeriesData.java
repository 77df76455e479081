package unnamed;

/**
 * 图表的数据：由 T 类型的数据集组成。
 */
public class SeriesData<T extends EntryDataSet<?>> {
}
