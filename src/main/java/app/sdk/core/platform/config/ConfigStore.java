/*
 * An eagerly created singleton that forwards each key lookup to NativeBridge.getSetting and
 * returns the result unchanged.
 */
package app.sdk.core.platform.config;

import com.telvirix.NativeBridge;

/**
 * 平台配置：按键读取原生配置（NativeBridge）。
 */
public class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    public String getValue(String key) {
        return NativeBridge.getSetting(key);
    }
}
