/*
 * A declaration descriptor that also exposes its non-null name.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface NamedDescriptor
        extends DeclarationDescriptor {

    @NotNull
    public Name getName();
}
