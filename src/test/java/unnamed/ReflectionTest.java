/*
 * Tests AnnotationInstance, which describes a runtime annotation through its arguments, class id,
 * equality and flags. It also tests the empty MemberScope singleton. The local annotations supply
 * a repeatable annotation with a default value and a deprecated marker.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ReflectionTest {
    @Retention(RetentionPolicy.RUNTIME)
    @Repeatable(Marks.class)
    @interface Mark {
        String value();

        /**
         * This default appears among the arguments even though Marked sets only value.
         */
        int weight() default 2;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface Marks {
        Mark[] value();
    }

    @Deprecated
    @Retention(RetentionPolicy.RUNTIME)
    @interface Old {
    }

    @Mark("a")
    @Old
    static class Marked {
    }

    @Test
    public void annotationInstanceDescribesItsAnnotation() {
        Mark mark = Marked.class.getAnnotation(Mark.class);
        AnnotationInstance instance = new AnnotationInstance(mark);
        Map<Name, Object> arguments = new HashMap<>();
        // Each argument is a ReflectArgument holding a name and a value. Collecting them into a
        // map makes the check ignore their order.
        for (ArgumentElement argument : instance.getArguments()) {
            arguments.put(((ReflectArgument) argument).name, ((ReflectArgument) argument).value);
        }
        assertEquals(Map.of(Identifier.of("value"), "a", Identifier.of("weight"), 2), arguments);
        assertSame(Mark.class, instance.getAnnotationClass().getElement());
        // The class id uses a slash for the package and a dot before the nested class name.
        assertEquals("unnamed/ReflectionTest.Mark", instance.getClassId().asString());
        // The two flags come from the annotation type's own @Repeatable and @Deprecated.
        assertTrue(instance.isRepeatable());
        assertFalse(instance.isDeprecated());

        AnnotationInstance old = new AnnotationInstance(Marked.class.getAnnotation(Old.class));
        assertFalse(old.isRepeatable());
        assertTrue(old.isDeprecated());
        // Equality, hash code and toString follow the wrapped annotation, so two wrappers of the
        // same annotation are equal.
        assertEquals(instance, new AnnotationInstance(Marked.class.getAnnotation(Mark.class)));
        assertNotEquals(instance, old);
        assertEquals(mark.hashCode(), instance.hashCode());
        assertEquals("unnamed.AnnotationInstance: " + mark, instance.toString());
        assertThrows(NullPointerException.class, () -> new AnnotationInstance(null));
    }

    @Test
    public void emptyMemberScopeHasNothing() {
        // Every lookup on the empty scope gives an empty collection or null, yet a null name still
        // throws NullPointerException.
        MemberScope scope = MemberScope.EmptyMemberScope.INSTANCE;
        Name name = Identifier.of("x");
        assertTrue(scope.getFunctionNames().isEmpty());
        assertTrue(scope.getVariableNames().isEmpty());
        assertTrue(scope.getClassifierNames().isEmpty());
        assertTrue(scope.getContributedVariables(name).isEmpty());
        assertNull(scope.getContributedClassifier(name));
        assertNull(scope.getContributedTypeAlias(name));
        assertThrows(NullPointerException.class, () -> scope.getContributedVariables(null));
        assertThrows(NullPointerException.class, () -> scope.getContributedClassifier(null));
        assertThrows(NullPointerException.class, () -> scope.getContributedTypeAlias(null));
    }
}
