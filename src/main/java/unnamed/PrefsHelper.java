/*
 * Reads and writes one private SharedPreferences file of the app context, looking the file up
 * again on each call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值存储，重启后仍保留。
 */
public final class PrefsHelper {
    private static SharedPreferences prefs() {
        return DebugConfig.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and the disk later, so a read right after the write sees
        // the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
