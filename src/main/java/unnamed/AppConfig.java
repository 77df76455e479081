/*
 * A switch kept in AppEntryRegistry; setEnabled only stores the flag.
 */
package unnamed;

/**
 * 应用安装后注册的配置。
 */
public class AppConfig {
    public boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
