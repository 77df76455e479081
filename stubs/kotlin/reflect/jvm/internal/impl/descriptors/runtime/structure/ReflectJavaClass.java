// Stand-in for kotlin-reflect's ReflectJavaClass, kept here because the served kotlin-reflect lacks
// ReflectClassUtilKt's member that this project calls: a Java class read by reflection.
package kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure;

public final class ReflectJavaClass {
    public final Class<?> klass;

    public ReflectJavaClass(Class<?> klass) {
        this.klass = klass;
    }
}
