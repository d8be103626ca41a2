/*
 * Receives download and install status broadcasts, checks the action, and on a background executor
 * turns the status code in the intent's extras into a call on each registered DownloadListener.
 * For several statuses it also records a Span of state code and progress for the package in the
 * DownloadMonitor singleton's map, and removes that entry when a download fails. On install
 * success the package leaves DownloadMonitor's pending set. Each notify method logs first and then
 * walks the listener list in order.
 */
package download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import app.download.DownloadMonitor;
import app.download.Span;
import app.landing.intent.BackgroundExecutor;
import app.landing.intent.Logger;

import lib.util.text.codec.strings.ByteStringDecoder;
import lib.util.text.codec.strings.StringDecoder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * A copy-on-write list: each notify loop iterates over a snapshot, so adding or removing a
     * listener while a broadcast is dispatched neither throws nor changes the loop in progress.
     * Each write copies the array, which suits rare registration and frequent reads.
     */
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an intent or an action are ignored before any extra is read.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        // Only one action is handled; any other broadcast reaching this receiver returns here.
        if (!(StringDecoder.decode(new byte[]{}, 215).equals(action))) {
            return;
        }

        // The package name is read on the receiving thread and captured by the task below; it is
        // null if the extra is absent.
        String packageName = intent.getStringExtra(ByteStringDecoder.decode(new byte[]{}, 94));
        Logger.logDebug(ByteStringDecoder.decode(new byte[]{}, 197), ByteStringDecoder.decode(new byte[]{}, 155) + packageName);

        // Everything below runs on the shared executor, so listener callbacks and map updates
        // happen off the receiver's thread.
        BackgroundExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Missing int extras read as Integer.MIN_VALUE, which matches no case, so an
                // intent without a status does nothing further.
                int installStatus = intent.getIntExtra(ByteStringDecoder.decode(new byte[]{}, 122), Integer.MIN_VALUE);
                int progress = intent.getIntExtra(ByteStringDecoder.decode(new byte[]{}, 161), Integer.MIN_VALUE);
                // Besides carrying failure reasons, this value also separates progress from pause
                // under status 5.
                int errorCode = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 149), Integer.MIN_VALUE);
                Span span;
                Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 159), new Object[]{});
                
                // Span codes recorded by status: 1 for started, 3 for progressing, 2 for paused
                // and 5 for cancelled. The second field holds the progress, or 0 at start.
                switch (installStatus) {

                    case 1:
                        notifyDownloadStarted(packageName);
                        // An existing Span is updated in place, so any holder of that object sees
                        // the reset to code 1 and progress 0.
                        span = DownloadMonitor.getInstance().listeners.get(packageName);
                        if (span == null) {
                            DownloadMonitor.getInstance().listeners.put(packageName, new Span(1, 0));
                        } else {
                            span.start = 1;
                            span.end = 0;
                        }
                        break;

                    case 2:
                        notifyDownloadFinished(packageName);
                        break;

                    case 3:
                        notifyInstallStarted(packageName);
                        break;

                    case 4:
                        notifyInstallSuccess(packageName);
                        DownloadMonitor.getInstance().getClass();
                        // Installed packages are dropped from the static pending set; their Span
                        // entries are not touched here.
                        DownloadMonitor.pendingPackages.remove(packageName);

                        break;

                    case -2:
                        notifyDownloadFailed(packageName, errorCode);

                        // A failed download drops its Span entirely, unlike pause or cancel, which
                        // keep one.
                        DownloadMonitor.getInstance().listeners.remove(packageName);
                        break;

                    case -3:
                        notifyInstallFailed(packageName, errorCode);
                        break;

                    case 5:
                        // For status 5 the third extra tells a progress update (-2) from a pause (-3)
                        switch (errorCode) {
                            case -2:
                                // Example: status 5, third extra -2 and progress 40 notify
                                // listeners with 40 and store Span(3, 40).
                                notifyProgressUpdated(packageName, progress);

                                span = DownloadMonitor.getInstance().listeners.get(packageName);
                                if (span == null) {
                                    DownloadMonitor.getInstance().listeners.put(packageName, new Span(3, progress));
                                } else {
                                    span.start = 3;
                                    span.end = progress;
                                }

                                break;
                            case -3:
                                // A pause keeps the last reported progress, so a pause with
                                // progress 40 stores Span(2, 40). If the progress extra was
                                // absent, the stored value is Integer.MIN_VALUE.
                                notifyPaused(packageName);

                                span = DownloadMonitor.getInstance().listeners.get(packageName);
                                if (span == null) {
                                    DownloadMonitor.getInstance().listeners.put(packageName, new Span(2, progress));
                                } else {
                                    span.start = 2;
                                    span.end = progress;
                                }

                                break;
                            default:
                                break;
                        }
                        break;

                    // Cancel stores code 5 with the current progress and then reaches default,
                    // which only breaks.
                    case -8:
                        notifyCancel(packageName);

                        span = DownloadMonitor.getInstance().listeners.get(packageName);
                        if (span == null) {
                            DownloadMonitor.getInstance().listeners.put(packageName, new Span(5, progress));
                        } else {
                            span.start = 5;
                            span.end = progress;
                        }

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Listeners are called in registration order; an exception from one listener stops the loop
     * and escapes the executor task.
     */
    private void notifyDownloadStarted(String packageName) {
        Logger.logDebug(ByteStringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 98) + packageName);

        for (DownloadListener listener : listeners) {
            listener.onDownloadStarted(packageName);
        }
    }

    /**
     * The reason is the third int extra, or Integer.MIN_VALUE if that extra was absent.
     */
    private void notifyDownloadFailed(String packageName, int reason) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 66), ByteStringDecoder.decode(new byte[]{}, 111) + packageName + ByteStringDecoder.decode(new byte[]{}, 176) + reason);
        for (DownloadListener listener : listeners) {
            listener.onDownloadFailed(packageName, reason);
        }
    }

    private void notifyCancel(String packageName) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 174) + packageName);
        for (DownloadListener listener : listeners) {
            listener.onCancelDownload(packageName);
        }
    }

    private void notifyDownloadFinished(String packageName) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 55) + packageName);
        for (DownloadListener listener : listeners) {
            listener.onDownloadFinished(packageName);
        }
    }

    private void notifyInstallStarted(String packageName) {
        Logger.logDebug(ByteStringDecoder.decode(new byte[]{}, 197), ByteStringDecoder.decode(new byte[]{}, 222) + packageName);
        for (DownloadListener listener : listeners) {
            listener.onInstallStart(packageName);
        }
    }

    /**
     * The status comes from the same extra as the download failure reason and is passed through
     * unchanged.
     */
    private void notifyInstallFailed(String packageName, int status) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 128), ByteStringDecoder.decode(new byte[]{}, 100) + packageName + StringDecoder.decode(new byte[]{}, 225) + status);

        for (DownloadListener listener : listeners) {
            listener.onInstallFailed(packageName, status);
        }
        
    }

    private void notifyInstallSuccess(String packageName) {
        Logger.logDebug(ByteStringDecoder.decode(new byte[]{}, 200), ByteStringDecoder.decode(new byte[]{}, 237) + packageName);
        for (DownloadListener listener : listeners) {
            listener.onInstallSuccess(packageName);
        }
    }

    private void notifyPaused(String packageName) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 253) + packageName);
        for (DownloadListener listener : listeners) {
            listener.onDownloadPaused(packageName);
        }
    }


    /**
     * The progress is forwarded exactly as received, with no range check.
     */
    private void notifyProgressUpdated(String packageName, int progress) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 220), ByteStringDecoder.decode(new byte[]{}, 203) + packageName + ByteStringDecoder.decode(new byte[]{}, 140) + progress);
        for (DownloadListener listener : listeners) {
            listener.onDownloadProgressUpdated(packageName, progress);
        }
    }

}
