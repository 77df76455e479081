/*
 * A package waiting to be installed, with its config as JSON text, stamped with the time it was
 * constructed.
 */
package unnamed;

/**
 * 等待安装的应用的缓存条目。
 */
public class CacheEntry {
    /** 条目保留的时长：一天。 */
    public static final long EXPIRE_MILLIS = 24 * 60 * 60 * 1000L;

    public String packageName;
    public String info;
    public String configJson;
    public long createdAt = System.currentTimeMillis();

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    public String getConfigJson() {
        return configJson;
    }

    public boolean isExpired() {
        // The comparison is strict: an entry made at time t expires only from t plus 86400001
        // milliseconds.
        return System.currentTimeMillis() - createdAt > EXPIRE_MILLIS;
    }
}
