/*
 * Describes an annotation read by reflection. Defaults implements isRepeatable and isDeprecated,
 * and both methods inspect the annotation's Java class, obtained through
 * getAnnotationClass().getElement().
 */
package unnamed;

import java.lang.annotation.Repeatable;
import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass;
import kotlin.reflect.jvm.internal.impl.name.ClassId;

/**
 * 一个注解：它的类和参数。
 */
public interface AnnotationElement {
    ReflectJavaClass getAnnotationClass();

    Collection<ArgumentElement> getArguments();

    ClassId getClassId();

    boolean isRepeatable();

    boolean isDeprecated();

    final class Defaults {
        /** 注解的类是否可重复。 */
        public static boolean isRepeatable(AnnotationElement element) {
            return element.getAnnotationClass().getElement().isAnnotationPresent(Repeatable.class);
        }

        /** 注解的类是否已弃用。 */
        public static boolean isDeprecated(AnnotationElement element) {
            Class<?> klass = element.getAnnotationClass().getElement();
            // Java's Deprecated or Kotlin's Deprecated on the annotation class each count.
            return klass.isAnnotationPresent(Deprecated.class) || klass.isAnnotationPresent(kotlin.Deprecated.class);
        }
    }
}
