/*
 * Runnable that fetches the config for its one key and then sets that key's flag in the
 * ConfigFetcher cache to false, so EventDispatchTask may schedule that key again.
 */
package com.xiaomi.onetrack.cache;

import java.util.ArrayList;
import java.util.Arrays;

public class ClearFlagTask implements Runnable {
    public final ConfigFetcher.ConfigHandler handler;
    public final String key;

    public ClearFlagTask(ConfigFetcher.ConfigHandler configHandler, String str) {
        this.handler = configHandler;
        this.key = str;
    }

    @Override
    public void run() {
        ConfigFetcher.fetchConfigs(new ArrayList<>(Arrays.asList(this.key)));
        ConfigFetcher.getCache().put(this.key, Boolean.FALSE);
    }
}
