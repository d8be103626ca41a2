/*
 * Hands a Runnable to the main-thread Handler from HandlerUtils; the caller does not wait for it
 * to run.
 */
package app.assets.util;

// 把任务投递到主线程执行
public class MainThread {

    public static void post(Runnable runnable) {
        HandlerUtils.getMainHandler().post(runnable);
    }
}
