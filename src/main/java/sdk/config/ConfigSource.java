/*
 * Lazy singleton that snapshots the stored config map into an AdConfig.
 */
package sdk.config;

import app.config.store.ConfigStore;

/**
 * 从本地保存的远程配置读取 AdConfig
 */
public class ConfigSource {
    private static ConfigSource instance;

    public static synchronized ConfigSource instance() {
        if (instance == null) {
            instance = new ConfigSource();
        }
        return instance;
    }

    public AdConfig load() {
        ConfigStore store = ConfigStore.getInstance();
        // Each load calls loadConfigMap before reading cachedConfig and copies the result, so
        // later reloads do not change an AdConfig already returned.
        store.loadConfigMap();
        return new AdConfig(store.cachedConfig);
    }
}
