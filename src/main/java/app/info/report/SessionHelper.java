/*
 * Pairs a background timestamp with a session restart. onAppBackground records the time, and the
 * next checkSession clears the mark and starts a new AppInfo session, so each background period
 * yields one restart.
 */
package app.info.report;

import app.info.analytics.core.AppInfo;

/**
 * 记录应用进入后台的时刻；之后再检查会话时，开启一个新会话。
 */
public class SessionHelper {
    private static SessionHelper instance;
    private long backgroundTime;

    public static synchronized SessionHelper getInstance() {
        if (instance == null) {
            instance = new SessionHelper();
        }
        return instance;
    }

    public void checkSession() {
        // Zero means there has been no background period since the last check.
        if (backgroundTime > 0L) {
            backgroundTime = 0L;
            AppInfo.SessionTracker().startSession();
        }
    }

    public void onAppBackground() {
        backgroundTime = System.currentTimeMillis();
    }
}
