/*
 * A call that takes no arguments, returns an Object and declares no checked exceptions.
 */
package unnamed;

/**
 * 可调用的任务契约。
 */
public interface Invokable {
    Object invoke();
}
