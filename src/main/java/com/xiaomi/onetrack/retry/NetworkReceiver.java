/*
 * Each network broadcast queues a RetryStarter on the single-thread TaskExecutor, so rescheduling
 * runs in order with other queued tasks and never on the receiving thread.
 */
package com.xiaomi.onetrack.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/**
 * 网络变化时重新安排上传
 */
public class NetworkReceiver extends BroadcastReceiver {
    public final RetryHandler handler;

    public NetworkReceiver(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new RetryStarter(this));
    }
}
