/*
 * Wraps a runtime java.lang.annotation.Annotation so that Kotlin reflection's descriptor code can
 * read it as an annotation element, exposing its class, its ClassId and its arguments. Equality
 * and hashing follow the wrapped annotation, so wrappers of equal annotations compare equal.
 * isRepeatable and isDeprecated defer to AnnotationElement.Defaults.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass;
import kotlin.reflect.jvm.internal.impl.name.ClassId;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnnotationInstance extends ReflectElement implements AnnotationElement {
    @NotNull
    public final Annotation annotation;

    @Override
    public boolean equals(@Nullable Object obj) {
        return (obj instanceof AnnotationInstance) && Intrinsics.areEqual(this.annotation, ((AnnotationInstance) obj).annotation);
    }

    public AnnotationInstance(@NotNull Annotation annotation) {
        Intrinsics.checkNotNullParameter(annotation, "annotation");
        this.annotation = annotation;
    }

    @NotNull
    public final Annotation getAnnotation() {
        return this.annotation;
    }

    @Override
    @NotNull
    public ReflectJavaClass getAnnotationClass() {
        // Maps the annotation to its KClass and back to the Java class, then wraps that class.
        return new ReflectJavaClass(JvmClassMappingKt.getJavaClass(JvmClassMappingKt.getAnnotationClass(this.annotation)));
    }

    @Override
    @NotNull
    public Collection<ArgumentElement> getArguments() {
        try {
            // Each declared method of the annotation type is one argument, and invoking it on the
            // annotation yields its value, the default when none was written. For example, @Foo(x
            // = 1) gives a single argument named x with value 1.
            Method[] declaredMethods = JvmClassMappingKt.getJavaClass(JvmClassMappingKt.getAnnotationClass(this.annotation)).getDeclaredMethods();
            Intrinsics.checkNotNullExpressionValue(declaredMethods, "annotation.annotationClass.java.declaredMethods");
            ArrayList<ArgumentElement> arguments = new ArrayList<>(declaredMethods.length);
            for (Method method : declaredMethods) {
                Object value = method.invoke(getAnnotation());
                Intrinsics.checkNotNullExpressionValue(value, "method.invoke(annotation)");
                arguments.add(ReflectArgument.FACTORY.create(value, Identifier.of(method.getName())));
            }
            return arguments;
        } catch (Throwable th) {
            // Reflection failures are rethrown as they are, without being wrapped or declared.
            throw rethrow(th);
        }
    }

    @Override
    public int hashCode() {
        return this.annotation.hashCode();
    }

    @Override
    public boolean isRepeatable() {
        return AnnotationElement.Defaults.isRepeatable(this);
    }

    @Override
    @NotNull
    public ClassId getClassId() {
        return ReflectClassUtilKt.getClassId(JvmClassMappingKt.getJavaClass(JvmClassMappingKt.getAnnotationClass(this.annotation)));
    }

    @Override
    public boolean isDeprecated() {
        return AnnotationElement.Defaults.isDeprecated(this);
    }

    @Override
    @NotNull
    public String toString() {
        return AnnotationInstance.class.getName() + ": " + this.annotation;
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked under erasure, so any Throwable passes through. The
        // RuntimeException return type lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
