/*
 * Drives batch uploads from a Handler loop: any message code other than the retry code is passed
 * to the upload manager as a batch identifier, and a failed upload arms a single retry message
 * whose delay grows exponentially. Every message is first checked against the upload configuration
 * and dropped when uploading is not permitted. Callers post batch work through scheduleMessage,
 * which defers to any pending retry. A broadcast receiver registered at construction delivers its
 * callbacks on this handler's thread.
 */
package com.xiaomi.onetrack.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.cache.UploadConfig;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import stringprotect.runtime.core.codec.impl.SecondaryStringDecoder;
import stringprotect.runtime.core.codec.impl.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler extends Handler {
    private static final int SHORT_DELAY = 5000;
    private static final int LONG_DELAY = 15000;
    private static final int MAX_BACKOFF_DELAY = 1200000;
    private static final String TAG = null;

    private final int MSG_RETRY = 1000;

    private final int INITIAL_BACKOFF_DELAY = 10000;
    private final int MAX_DELAY = MAX_BACKOFF_DELAY;
    /**
     * Current retry delay in milliseconds, used both by the first retry posted from handleMessage
     * and by later ones from scheduleRetry.
     */
    private int backoffDelay = INITIAL_BACKOFF_DELAY;
    private AtomicBoolean started = new AtomicBoolean(false);
    private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

    public RetryHandler(Looper looper) {
        super(looper);
        // When the application context is null, registerReceiver returns at once and no broadcasts
        // reach this handler.
        registerReceiver(AppContext.getContext());
    }

    // Gives other classes of this package access to the started flag.
    public static AtomicBoolean getStarted(RetryHandler handler) {
        return handler.started;
    }

    public void start() {
        TaskExecutor.execute(new RetryStartTask(this));
    }

    private void registerReceiver(Context context) {
        if (null == context) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, 12));
            // Passing this handler as the scheduler runs the receiver's onReceive on this
            // handler's looper, so it never overlaps handleMessage; the null permission requires
            // nothing of the broadcaster.
            context.registerReceiver(networkReceiver, filter, null, this);
        } catch (Exception e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 214), SecondaryStringDecoder.decode(new byte[]{}, 57) + e);
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        // Uploading proceeds only when shouldUpload and isSwitchOn are both true and getEnabled is
        // false; otherwise the message, including a retry, is dropped after the three values are
        // logged.
        if (!UploadConfig.shouldUpload() || !UploadConfig.isSwitchOn() || UploadConfig.getEnabled()) {
            Logger.log(StringDecoder.decode(new byte[]{}, 179), SecondaryStringDecoder.decode(new byte[]{}, 81) + UploadConfig.shouldUpload() + StringDecoder.decode(new byte[]{}, 218) + UploadConfig.isSwitchOn() + StringDecoder.decode(new byte[]{}, 203) + UploadConfig.getEnabled());
            return;
        }

        if (message.what == MSG_RETRY) {
            scheduleRetry();
            return;
        }
        boolean uploadResult = UploadManager.getInstance().uploadBatch(message.what);
        Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 137) + uploadResult + StringDecoder.decode(new byte[]{}, 236) + message.what);
        if (!uploadResult) {
            Logger.log(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 206));
            // The hasMessages check keeps at most one retry queued, so failures of several batches
            // neither stack retries nor restart the pending timer.
            if (!hasMessages(MSG_RETRY)) {
                sendEmptyMessageDelayed(MSG_RETRY, backoffDelay);
                Logger.log(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 176) + backoffDelay);
            }
        }
    }

    // On failure the retry delay doubles up to the maximum; on success it is reset.
    private void scheduleRetry() {
        // A retry always re-attempts batch 2, whatever batch originally failed.
        if (UploadManager.getInstance().uploadBatch(2)) {
            backoffDelay = INITIAL_BACKOFF_DELAY;
            Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 18), SecondaryStringDecoder.decode(new byte[]{}, 103));
        } else {
            // Clearing first ensures that only the freshly posted retry remains queued.
            removeMessages(MSG_RETRY);
            // Doubling from 10,000 ms gives 20,000, 40,000 and so on up to 640,000, then
            // 1,280,000, which is clamped to 1,200,000; every later failure waits that same 20
            // minutes.
            backoffDelay = backoffDelay * 2;
            if (backoffDelay > MAX_BACKOFF_DELAY) {
                backoffDelay = MAX_BACKOFF_DELAY;
            }
            Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 249) + backoffDelay);
            sendEmptyMessageDelayed(MSG_RETRY, backoffDelay);
        }
    }

    public void scheduleMessage(int what, boolean removeBeforeSend) {
        // While a retry is pending, new batch requests are discarded, not queued behind it.
        if (hasMessages(MSG_RETRY)) {
            Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 107), SecondaryStringDecoder.decode(new byte[]{}, 173) + what);
            return;
        }

        if (removeBeforeSend) {
            removeMessages(what);
        }
        if (!hasMessages(what)) {
            // Example: scheduleMessage(1, true) cancels any queued message 1 and reposts it with
            // no delay; scheduleMessage(1, false) posts it after getRetryInterval(1) only if none
            // is queued, so an existing timer is never pushed back.
            long delay = removeBeforeSend ? 0 : UploadConfig.getRetryInterval(what);
            Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 35), SecondaryStringDecoder.decode(new byte[]{}, 100) + what + SecondaryStringDecoder.decode(new byte[]{}, 25) + delay);
            sendDelayed(what, delay);
        }
    }

    private void sendDelayed(int what, long delay) {
        // Removing first leaves at most one pending message per code.
        removeMessages(what);
        Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 192), SecondaryStringDecoder.decode(new byte[]{}, 90) + what + StringDecoder.decode(new byte[]{}, 198) + delay);
        sendEmptyMessageDelayed(what, delay);
    }
}
