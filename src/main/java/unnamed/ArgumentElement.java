package unnamed;

/**
 * 注解的一个参数。
 */
public interface ArgumentElement {
}
