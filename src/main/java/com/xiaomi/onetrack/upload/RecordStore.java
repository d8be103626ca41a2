/*
 * Receiver that turns each network broadcast into an upload message on the scheduler's Handler.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络广播：通知上传调度检查网络并上传
 */
public class RecordStore extends BroadcastReceiver {
    /**
     * Must match the code the scheduler's Handler treats as an upload request.
     */
    private static final int MSG_UPLOAD = 10;

    public final UploadScheduler scheduler;

    public RecordStore(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a message is posted here, so the work runs later on the Handler's thread.
        UploadScheduler.getHandler(scheduler).sendEmptyMessage(MSG_UPLOAD);
    }
}
