/*
 * A plain record; the config is an object here, while CacheEntry keeps it as JSON text.
 */
package unnamed;

/**
 * 一个应用的记录：包名、信息与安装后要注册的配置。
 */
public class AppRecord {
    public String packageName;
    public String info;
    public AppConfig config;

    public String getPackageName() {
        return packageName;
    }

    public String getInfo() {
        return info;
    }
}
