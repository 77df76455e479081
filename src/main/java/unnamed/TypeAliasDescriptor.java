/*
 * A descriptor with a name and no members beyond NamedDescriptor.
 */
package unnamed;

public interface TypeAliasDescriptor extends NamedDescriptor {
}
