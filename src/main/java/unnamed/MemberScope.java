/*
 * Declares a scope that lists the names of its functions, variables and classifiers and looks up
 * variables, classifiers and type aliases by name. EmptyMemberScope is a stateless singleton in
 * which every name set is empty and every lookup finds nothing.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MemberScope {
    @NotNull
    Set<Name> getFunctionNames();

    @NotNull
    Set<Name> getVariableNames();

    @NotNull
    Set<Name> getClassifierNames();

    @NotNull
    Collection<PropertyDescriptor> getContributedVariables(@NotNull Name name);

    @Nullable
    ClassifierDescriptor getContributedClassifier(@NotNull Name name);

    @Nullable
    TypeAliasDescriptor getContributedTypeAlias(@NotNull Name name);

    public static final class EmptyMemberScope
            implements MemberScope {
        @NotNull
        public static final EmptyMemberScope INSTANCE = new EmptyMemberScope();

        @Override
        @NotNull
        public List<PropertyDescriptor> getContributedVariables(@NotNull Name name) {
            // Throws on a null name, enforcing the @NotNull contract before returning the empty
            // result.
            Intrinsics.checkNotNullParameter(name, "name");
            return CollectionsKt.emptyList();
        }

        @Override
        @NotNull
        public Set<Name> getFunctionNames() {
            return SetsKt.emptySet();
        }

        @Override
        @NotNull
        public Set<Name> getVariableNames() {
            return SetsKt.emptySet();
        }

        @Override
        @NotNull
        public Set<Name> getClassifierNames() {
            return SetsKt.emptySet();
        }

        @Override
        @Nullable
        public ClassifierDescriptor getContributedClassifier(@NotNull Name name) {
            Intrinsics.checkNotNullParameter(name, "name");
            return null;
        }

        @Override
        @Nullable
        public TypeAliasDescriptor getContributedTypeAlias(@NotNull Name name) {
            Intrinsics.checkNotNullParameter(name, "name");
            return null;
        }
    }
}
