package unnamed;

/**
 * 一个声明。
 */
public interface DeclarationDescriptor {
}
