/*
 * Holds one static main-looper Handler created at class load. post2 is the same as a plain post,
 * and postDelayed2 is the same as postDelayed.
 */
package app.assets.util;

import android.os.Handler;
import android.os.Looper;

// 主线程 Handler 工具：把任务投递到主线程执行（可延时）
public class HandlerUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * The runnable always runs later, never inline, even when called on the main thread.
     */
    public static void post2(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
