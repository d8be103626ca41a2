/*
 * Holds one lazily created shared instance whose startSession only writes a debug log line stamped
 * with the current time in milliseconds.
 */
package app.info.analytics.core;

import app.assets.util.AppLog;

/**
 * 上报会话：ReportManager 初始化时开启一次，SessionHelper 在应用从后台回来时重新开启。
 */
public class AppInfo {
    private static final String TAG = "AppInfo";
    private static AppInfo instance;

    /**
     * Returns the shared instance, creating it under the class lock on the first call.
     */
    public static synchronized AppInfo SessionTracker() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public void startSession() {
        AppLog.debugMessage(TAG, "session start " + System.currentTimeMillis());
    }
}
