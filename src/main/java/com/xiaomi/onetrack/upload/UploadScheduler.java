/*
 * Schedules background uploads of stored events through one lazily created instance that owns a
 * dedicated handler thread and registers a broadcast receiver when it is built. Callers use
 * triggerUpload, which posts message 0 after a delay taken from the upload config; when message 0
 * runs on the handler thread it calls the upload worker. Message 10 only checks connectivity and,
 * when connected, queues message 0 one second later.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.cache.UploadConfig;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.text.codec.impl.ByteStringDecoder;
import stringguard.runtime.text.codec.impl.StringDecoder;

/**
 * 上传调度类
 */
public class UploadScheduler {

    private static final String TAG = null;

    /**
     * Code that, when handled, only checks connectivity and, if connected, queues message 0; it
     * never uploads by itself.
     */
    private static final int MSG_UPLOAD = 10;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built scheduler.
     */
    private static volatile UploadScheduler instance;

    private UploadHandler handler;

    private BroadcastReceiver receiver;

    /**
     * 私有方法，防止创建
     */
    private UploadScheduler() {
        // Must be assigned before registerReceiver below, which passes this field to the context.
        this.receiver = new RecordStore(this);

        HandlerThread handlerThread = new HandlerThread(ByteStringDecoder.decode(new byte[]{}, 130));
        // Started before getLooper, which returns null for a thread that is not running, so every
        // message of the handler below runs on this thread rather than the caller's.
        handlerThread.start();
        handler = new UploadHandler(handlerThread.getLooper());
        //注册广播接收器
        registerReceiver(AppContext.getContext());
    }

    public static UploadHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    public void triggerUpload() {
        // Message 0 is the code handleMessage sends to the upload worker; if one is already
        // pending, this call is ignored rather than pushing it back.
        handler.scheduleMessage(0);
    }

    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        // Without an application context the receiver is left unregistered, but the handler still
        // works.
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ByteStringDecoder.decode(new byte[]{}, 224));
            context.registerReceiver(receiver, filter);

        } catch (Exception e) {
            // A registration failure is only logged, so construction still finishes and uploads
            // can still be triggered.
            Logger.log(ByteStringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 193) + e);
        }
    }

    public static final class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        /**
         * If a message of this type is already queued, no delay is looked up and nothing is
         * rescheduled, so the first delay stands.
         */
        public void scheduleMessage(int messageType) {
            if (!hasMessages(messageType)) {
                long retryInterval = UploadConfig.getRetryInterval(messageType);
                Logger.log(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 181) + messageType + ByteStringDecoder.decode(new byte[]{}, 10) + retryInterval);
                rescheduleMessage(messageType, retryInterval);
            } else {
                Logger.log(ByteStringDecoder.decode(new byte[]{}, 144), ByteStringDecoder.decode(new byte[]{}, 119) + messageType);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.log(StringDecoder.decode(new byte[]{}, 32), ByteStringDecoder.decode(new byte[]{}, 233) + msg.what);
            // Every code other than 10, including 0, falls through to the upload call below; code
            // 10 returns here after at most queueing message 0 with a 1000 ms delay.
            if (msg.what == UploadScheduler.MSG_UPLOAD) {
                boolean currentState = NetworkUtils.isNetworkConnected();
                Logger.log(ByteStringDecoder.decode(new byte[]{}, 222), ByteStringDecoder.decode(new byte[]{}, 54) + currentState);
                if (currentState) {
                    rescheduleMessage(0, 1000L);
                }
                return;
            }
            UploadWorker.uploadPending();
        }

        public void cancelAll() {
            // A null token removes every pending message and callback of this handler, whatever
            // its type.
            removeCallbacksAndMessages(null);
        }

        private void rescheduleMessage(int type, long delay) {
            // Removing first keeps a single pending message per type, so the new delay replaces
            // any older one instead of adding a second upload.
            removeMessages(type);
            Logger.log(StringDecoder.decode(new byte[]{}, 206), ByteStringDecoder.decode(new byte[]{}, 214) + type + ByteStringDecoder.decode(new byte[]{}, 133) + delay);
            sendEmptyMessageDelayed(type, delay);
        }
    }
}
