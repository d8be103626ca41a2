/*
 * Process-wide singleton that maps a data directory name through InstallerHelper.getMetaValue,
 * falling back to the name itself when that returns empty.
 */
package app.assets.util;

import android.content.Context;

/**
 * 配置数据目录的映射：清单 meta-data 中以数据目录名为键、改名后的资产目录为值；
 * 没有映射时返回原目录名。
 */
public class ConfigStore {
    private static ConfigStore instance;
    private final Context context;

    private ConfigStore(Context context) {
        // Keeps the application context when available, so the singleton does not hold the
        // caller's activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Once created, the context passed on later calls is ignored.
     */
    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public String lookupValue(String path) {
        String mapped = InstallerHelper.getMetaValue(context, path);
        // Example: when there is no entry for "data", "data" is returned unchanged.
        return mapped.isEmpty() ? path : mapped;
    }
}
