/*
 * Runnable that lets ReceiverRegistry.register run off the caller's thread, using the Context
 * captured at construction.
 */
package com.xiaomi.onetrack.context;

import android.content.Context;

/**
 * 在后台线程注册网络广播接收器
 */
public class UploadRecord implements Runnable {
    public final ReceiverRegistry registry;
    public final Context context;

    public UploadRecord(ReceiverRegistry registry, Context context) {
        this.registry = registry;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistry.register(context);
    }
}
