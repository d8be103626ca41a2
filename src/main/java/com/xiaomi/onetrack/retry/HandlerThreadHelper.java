/*
 * Lazily starts one named background HandlerThread and posts runnables to its Looper, so posted
 * tasks run one at a time, in post order, on that thread.
 */
package com.xiaomi.onetrack.retry;

import android.os.Handler;
import android.os.HandlerThread;

import stringguard.runtime.text.codec.core.ByteStringDecoder;
import stringguard.runtime.text.codec.core.StringDecoder;

public class HandlerThreadHelper {

    private static final String tag = StringDecoder.decode(new byte[]{}, 0);

    private static Handler handler = null;
    private static String threadName = ByteStringDecoder.decode(new byte[]{}, 106);

    /**
     * 初始化handler
     */
    private static void initHandler() {
        // The second null check under the class lock stops concurrent first callers from starting
        // two threads.
        if (handler == null) {
            synchronized (HandlerThreadHelper.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        initHandler();
        handler.post(runnable);
    }

}
