/*
 * A factory for Name: two calls with the same text give equal but distinct objects.
 */
package unnamed;

public final class Identifier {
    public static Name of(String name) {
        return new Name(name);
    }
}
