/*
 * A global list of configs. CopyOnWriteArrayList lets threads iterate while others register, and
 * duplicates are kept.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 已注册的应用配置。
 */
public final class AppEntryRegistry {
    public static final List<AppConfig> configs = new CopyOnWriteArrayList<>();

    public static void register(AppConfig config) {
        configs.add(config);
    }
}
