/*
 * Adds no members to NamedDescriptor and only marks the kind of descriptor.
 */
package unnamed;

public interface ClassifierDescriptor extends NamedDescriptor {
}
