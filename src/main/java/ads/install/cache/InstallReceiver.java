/*
 * Listens for one broadcast action and keeps only intents whose string extra equals the target
 * given at construction. On a pool thread it turns the intent's integer code, reason and status
 * extras into calls on the registered DownloadListener2. Each notify method logs and then forwards
 * to one listener method. setCallback and clearListener swap the listener, which is shared between
 * the registering thread and the pool thread.
 */
package ads.install.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ads.interstitial.Logger;
import app.ads.interstitial.ThreadPools;
import strings.decoder.ByteStringDecoder;
import strings.decoder.StringDecoder;

public class InstallReceiver extends BroadcastReceiver {
    /**
     * Compared with TextUtils.equals, so a null target matches only intents that lack the extra or
     * carry null for it.
     */
    public String target;
    public DownloadListener2 callback;

    public InstallReceiver(String target) {
        this.target = target;
    }

    public final void notifyStart() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 49));
        // Reading the field once into a local means the null check and the call use the same
        // reference, so a clearListener on another thread between them cannot cause a
        // NullPointerException; the same pattern repeats in every notify method.
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            callback.onInstallStart();
        }
    }

    public final void notifyInstalled() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 219));
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            callback.onDownloadStart(null);
        }
    }

    public final void notifyStatus(int status) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 30), ByteStringDecoder.decode(new byte[]{}, 190));
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            callback.onProgress(null, status);
        }
    }

    public final void notifyError(int error) {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 142), ByteStringDecoder.decode(new byte[]{}, 44));
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            callback.onStatusChange(error);
        }
    }

    public final void notifySuccess() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 120), ByteStringDecoder.decode(new byte[]{}, 104));
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            callback.onInstallSuccess();
        }
    }

    public final void notifyFinished() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 59));
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            callback.onDownloadCancel();
        }
    }

    public final void notifyResult() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 96), ByteStringDecoder.decode(new byte[]{}, 23));
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            callback.onFileReady(null, null);
        }
    }

    public final void notifyCode(int code) {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 77), ByteStringDecoder.decode(new byte[]{}, 132));
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            callback.onError(null, code);
        }
    }

    public final void notifyDetached() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 203), ByteStringDecoder.decode(new byte[]{}, 31));
        DownloadListener2 callback = this.callback;
        if (callback != null) {
            callback.onPaused(null);
        }
    }

    /**
     * Null is ignored, so the listener can be removed only through clearListener, while a second
     * non-null listener replaces the first.
     */
    public void setCallback(DownloadListener2 callback) {
        if (callback == null) {
            return;
        }
        this.callback = callback;
    }

    public void clearListener() {
        this.callback = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and intents with an empty action are dropped before any extras are read.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        String action = intent.getAction();

        String intentTarget;
        if (!StringDecoder.decode(new byte[]{}, 52).equals(action)) {
            return;
        }
        intentTarget = intent.getStringExtra(ByteStringDecoder.decode(new byte[]{}, 215));
        // Intents meant for another target are dropped here, so several receivers with different
        // targets can listen to the same action without reacting to each other.
        if (!TextUtils.equals(target, intentTarget)) {
            return;
        }

        // The extras are read and the listener is called on a pool thread, so listener methods run
        // off the thread running onReceive, and onReceive returns at once.
        ThreadPools.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Missing extras fall back to Integer.MIN_VALUE, which matches no case below, so
                // an intent without a code does nothing; for example, code 5 with no reason extra
                // reaches the inner default and is ignored.
                int code = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 17), Integer.MIN_VALUE);
                int status = intent.getIntExtra(ByteStringDecoder.decode(new byte[]{}, 60), Integer.MIN_VALUE);
                int reason = intent.getIntExtra(ByteStringDecoder.decode(new byte[]{}, 179), Integer.MIN_VALUE);
                Logger.format(StringDecoder.decode(new byte[]{}, 238),
                        new Object[]{});
                switch (code) {
                    case -8:
                        notifyFinished();
                        break;
                    // Codes -3 and -2 both pass the reason extra on, to onStatusChange and onError
                    // respectively, while -8, 1 and 2 ignore reason and status.
                    case -3:
                        notifyError(reason);
                        break;
                    case -2:
                        notifyCode(reason);
                        break;
                    case 1:
                        notifyInstalled();
                        break;
                    case 2:
                        notifyResult();
                        break;
                    // For code 4 the listener receives onInstallSuccess and then onInstallStart,
                    // in that order.
                    case 4:
                        notifySuccess();
                        // falls through to the start notification
                    case 3:
                        notifyStart();
                        break;
                    case 5:
                        // Under code 5 the reason picks the call: -3 gives onPaused(null), -2
                        // gives onProgress with the status extra, and any other reason does
                        // nothing.
                        switch (reason) {
                            case -3:
                                notifyDetached();
                                break;
                            case -2:
                                notifyStatus(status);
                                break;
                            default:
                        }
                        break;
                    default:
                }
            }
        });
    }
}
