/*
 * Loads an AdConfig from the shared ConfigSource at construction, and loadConfig can be called
 * again to replace it.
 */
package app.download;

import android.content.Context;

import sdk.config.AdConfig;
import sdk.config.ConfigSource;

public class ConfigHolder {
    public AdConfig config;

    public ConfigHolder(Context mainContext) {
        loadConfig();
    }

    public void loadConfig() {
        config = ConfigSource.instance().load();
    }
}
