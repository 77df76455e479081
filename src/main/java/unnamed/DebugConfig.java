/*
 * Holds a feature flag in one shared instance, starting true, and wraps the utility library for
 * the debug check and the application context. The tests call Utils.init first so that getContext
 * returns their application.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 应用的运行环境与功能开关。
 */
public final class DebugConfig {
    public static final DebugConfig INSTANCE = new DebugConfig();

    /** 功能开关，关闭前一直开着。 */
    public boolean enabled = true;

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** 是否为调试包。 */
    public static boolean isDebug() {
        return AppUtils.isAppDebug();
    }

    /** 应用的 Context。 */
    public static Context getContext() {
        return Utils.getApp();
    }
}
