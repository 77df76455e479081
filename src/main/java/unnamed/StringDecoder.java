/*
 * Pass-through: decode returns its argument unchanged, null included.
 */
package unnamed;

public final class StringDecoder {
    /** 隐藏的字符串：原样返回。 */
    public static String decode(String s) {
        return s;
    }
}
