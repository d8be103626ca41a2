/*
 * onReceive only queues an IntentActionTask, so the broadcast's work runs on the handler thread,
 * not on the receiving thread.
 */
package com.xiaomi.onetrack.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 系统广播入口：交给后台线程处理
 */
public class BroadcastHost extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HandlerThreadHelper.post(new IntentActionTask(this, intent));
    }
}
