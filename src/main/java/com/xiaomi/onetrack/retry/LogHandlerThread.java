/*
 * Lazily starts one named HandlerThread and runs posted runnables on it, logging the calling
 * thread id when the thread is created and on each post. initHandler is public, so the thread can
 * be started before the first post.
 */
package com.xiaomi.onetrack.retry;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import stringguard.runtime.text.codec.core.ByteStringDecoder;
import stringguard.runtime.text.codec.core.StringDecoder;

/**
 * 作用： 初始化一个 HandlerThread
 *
 */
public class LogHandlerThread {

    // constant
    private static final String tag = ByteStringDecoder.decode(new byte[]{}, 142);

    private static Handler handler = null;
    private static String threadName = ByteStringDecoder.decode(new byte[]{}, 84);

    /**
     * 初始化handler
     *
     */
    public static void initHandler() {
        if (handler == null) {
            synchronized (LogHandlerThread.class) {
                if (handler == null) {
                    Log.d(ByteStringDecoder.decode(new byte[]{}, 66), ByteStringDecoder.decode(new byte[]{}, 241) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    // The Handler is bound to the new thread's Looper, so each runnable passed to
                    // post runs on that thread in order, not on the caller's thread.
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    /**
     * 往handler线程中发送runnable消息
     */
    public static void post(Runnable runnable) {
        Log.d(ByteStringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 112) + Thread.currentThread().getId());
        initHandler();
        // post calls initHandler itself, so callers need no separate setup step.
        handler.post(runnable);
    }

}
