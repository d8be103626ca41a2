/*
 * Holds one Handler bound to the main Looper, created at class load, for posting work to the UI
 * thread.
 */
package app.core.platform.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler。
 */
public class MainHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }
}
