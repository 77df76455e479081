/*
 * An annotation argument as a name and a value; Factory.create takes them in the opposite order,
 * value first, and passes them on.
 */
package unnamed;

/**
 * 由反射读到的注解参数：名字和值。
 */
public class ReflectArgument extends ReflectElement implements ArgumentElement {
    public static final Factory FACTORY = new Factory();

    public final Name name;
    public final Object value;

    public ReflectArgument(Name name, Object value) {
        this.name = name;
        this.value = value;
    }

    public static final class Factory {
        public ReflectArgument create(Object value, Name name) {
            return new ReflectArgument(name, value);
        }
    }
}
