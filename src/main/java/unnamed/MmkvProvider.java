/*
 * Initializes MMKV with the app context before each lookup, then opens the store by its id.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public final class MmkvProvider {
    /** 名为 name 的存储。 */
    public static MMKV get(String name) {
        MMKV.initialize(DebugConfig.getContext());
        return MMKV.mmkvWithID(name);
    }
}
