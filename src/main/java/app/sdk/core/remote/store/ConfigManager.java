/*
 * A separate singleton with the same forwarding: getString passes the key straight to
 * NativeBridge.getSetting, with no caching or defaults.
 */
package app.sdk.core.remote.store;

import com.telvirix.NativeBridge;

// 远程配置查询：按键取配置值，交给原生配置桥（NativeBridge）
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public String getString(String key) {
        return NativeBridge.getSetting(key);
    }
}
