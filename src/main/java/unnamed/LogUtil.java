/*
 * Three pass-through methods: each returns its argument unchanged, null included.
 */
package unnamed;

public final class LogUtil {
    /** 隐藏的字符串：原样返回。 */
    public static String resolve(String s) {
        return s;
    }

    /** 隐藏的字符串：原样返回。 */
    public static String decode(String s) {
        return s;
    }

    /** 隐藏的字符串：原样返回。 */
    public static String prefix(String s) {
        return s;
    }
}
