/*
 * Holds a shared cached thread pool and routes a Runnable onto the main thread, running it
 * immediately when the caller is already there.
 */
package app.ads.interstitial;

import app.device.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    public final static ExecutorService threadPool = Executors.newCachedThreadPool();

    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null)
            return;
        if (DeviceInfo.isMainThread()) {
            runnable.run();
        } else {
            // Off the main thread the call returns at once and the runnable runs later through the
            // handler.
            AppContext.getMainHandler().post(runnable);
        }
    }
}
