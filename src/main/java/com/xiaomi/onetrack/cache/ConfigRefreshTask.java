/*
 * Runnable that lets an executor run RemoteConfigManager.refreshIfExpired, which decides itself
 * whether a refresh is due.
 */
package com.xiaomi.onetrack.cache;

public class ConfigRefreshTask implements Runnable {
    @Override
    public void run() {
        RemoteConfigManager.refreshIfExpired();
    }
}
