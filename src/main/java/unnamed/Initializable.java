package unnamed;

/**
 * 模块初始化状态契约。
 */
public interface Initializable {

    /**
     * 检查当前模块是否已完成初始化。
     * @return 已完成初始化时返回 {@code true}，否则返回 {@code false}。
     */
    boolean isInitialized();
}
