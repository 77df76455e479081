/*
 * Wraps text with value equality: equals and hashCode follow the text, so Names work as map keys.
 * A null text throws in both methods.
 */
package unnamed;

/**
 * 一个名字，按文本相等。
 */
public final class Name {
    public final String text;

    public Name(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Name && text.equals(((Name) obj).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
