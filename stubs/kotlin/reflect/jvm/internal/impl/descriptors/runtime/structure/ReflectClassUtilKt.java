// Stand-in for kotlin-reflect's ReflectClassUtilKt (the served one has no such member): the
// identifier of a Java class, its package and its class names.
package kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure;

import unnamed.ClassIdentifier;

public final class ReflectClassUtilKt {
    public static ClassIdentifier oOOoOOo0(Class<?> klass) {
        String name = klass.getName();
        int dot = name.lastIndexOf('.');
        return new ClassIdentifier(dot < 0 ? "" : name.substring(0, dot), name.substring(dot + 1).replace('$', '.'));
    }
}
