package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * 应用的运行环境。
 */
public final class DebugConfig {

    /** 应用的 Context。 */
    public static Context getContext() {
        return Utils.getApp();
    }
}
