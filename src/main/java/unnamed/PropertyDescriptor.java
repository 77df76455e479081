/*
 * A descriptor with a name and no members of its own.
 */
package unnamed;

public interface PropertyDescriptor extends NamedDescriptor {
}
