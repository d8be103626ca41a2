/*
 * Runs posted tasks on one shared background thread, created on first use and kept for the life of
 * the process.
 */
package com.xiaomi.onetrack.database.thread;

import android.os.Handler;
import android.os.HandlerThread;

import stringguard.runtime.core.codec.impl.StringDecoder;

public class WorkerHandler {
    private static Handler handler;

    private static String threadName = StringDecoder.decode(new byte[]{}, 199);

    private static final String TAG = StringDecoder.decode(new byte[]{}, 73);

    /**
     * Double-checked locking lets concurrent first callers start only one HandlerThread; later
     * calls skip the lock.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (WorkerHandler.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void postTask(Runnable task) {
        ensureHandler();
        // Tasks posted here run one at a time, in the order they were posted.
        handler.post(task);
    }
}
