package unnamed;

/**
 * 由反射读到的元素的基类。
 */
public abstract class ReflectElement {
}
