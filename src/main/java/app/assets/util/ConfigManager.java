/*
 * Singleton whose init asks the ConfigStore from app.config.store to load its config map and then
 * its param map.
 */
package app.assets.util;

import app.config.store.ConfigStore;

// 本地 KV 初始化后的配置预热：把上次保存在 PrefsStore 里的配置表与公共参数表读回内存
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public void init() {
        ConfigStore.getInstance().loadConfigMap();
        ConfigStore.getInstance().loadParamMap();
    }
}
