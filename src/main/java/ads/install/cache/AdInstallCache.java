/*
 * Keeps one download task per ad object in a single shared instance, so repeated requests for the
 * same ad reuse its task instead of building a new one. getOrCreateHandler looks up the task by
 * ad, creates and stores it the first time, and starts the ad's download from its action URL and
 * package name unless an install is already pending. A supplied callback is wrapped in
 * LoggingInstallListener, which logs every event and passes most of them on to the caller's
 * listener.
 */
package ads.install.cache;

import android.content.Context;

import app.ads.interstitial.Logger;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import util.text.codec.strings.decode.ByteStringDecoder;
import util.text.codec.strings.decode.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class AdInstallCache<T extends BaseAdInfo> {

    /**
     * Raw type, so one instance serves every ad type; volatile lets the double-checked lock in
     * getInstance hand out a fully built instance.
     */
    public static volatile  AdInstallCache  instance;

    // One download task per ad
    public Map<T, DownloadTask> handlers = new HashMap<>();

    public static AdInstallCache getInstance() {
        if(instance==null) {
            synchronized (AdInstallCache.class){
                // Checked again under the class lock so that two threads that both saw null create
                // only one instance.
                if(instance ==null){
                    instance =new AdInstallCache<>();
                }
            }
        }
        return instance;
    }

    // Returns the cached task for the ad, creating it on first use, and starts the download unless the flag is set
    public DownloadTask getOrCreateHandler(Context ctx, T adTemp, DownloadListener2 callback) {
        // A new wrapper is built on every call, but it is attached only when the task is first
        // created, so a later caller's listener is not attached to a reused task.
        DownloadListener2 cb = callback != null ? new LoggingInstallListener( callback ): null;
        // Lookup relies on the ad type's equals and hashCode, so an ad equal to an earlier one
        // gets the earlier task.
        DownloadTask handler = handlers.get(adTemp);
        if (handler == null) {
            handler = new DownloadTask(ctx);
            if (cb != null) {
                handler.setListener(cb);
            }
            handlers.put(adTemp, handler);
        }
        // startDownload is called again each time a cached task is reused, unless the task's
        // installPending flag is set.
        if (!handler.installPending ) {
            handler.startDownload( adTemp.getActionUrl(), adTemp.getPackageName());
        }
        return handler;
    }

    // Logs each callback and forwards the task events to the wrapped listener
    public static class LoggingInstallListener implements DownloadListener2 {
        public DownloadListener2 delegate;
        public LoggingInstallListener(DownloadListener2 delegate) {
            this.delegate =  delegate;
        }
        /**
         * Status changes are only logged and are not passed to the delegate.
         */
        @Override
        public void onStatusChange(int status) {
            String message = ByteStringDecoder.decode(new byte[]{}, 171) + status;
            Logger.verbose(ByteStringDecoder.decode(new byte[]{}, 28), message);
        }

        @Override
        public void onDownloadStart(DownloadTask task) {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 245), ByteStringDecoder.decode(new byte[]{}, 79));
            delegate.onDownloadStart(task);
        }

        @Override
        public void onProgress(DownloadTask task, int progress) {
            Logger.debugFormat(ByteStringDecoder.decode(new byte[]{}, 26), new Object[]{});
            delegate.onProgress(task, progress);
        }

        @Override
        public void onError(DownloadTask task, int errorCode) {
            Logger.debugFormat(StringDecoder.decode(new byte[]{}, 93), new Object[]{});
            delegate.onError(task, errorCode);
        }

        @Override
        public void onPaused(DownloadTask task) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 15), ByteStringDecoder.decode(new byte[]{}, 164));
            delegate.onPaused(task);
        }

        /**
         * Cancel, install start and install success are only logged here and are not forwarded to
         * the delegate.
         */
        @Override
        public void onDownloadCancel() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 32));
        }

        @Override
        public void onFileReady(DownloadTask task,String md5fileName) {
            Logger.debugFormat(ByteStringDecoder.decode(new byte[]{}, 75), new Object[]{});
            delegate.onFileReady(task, md5fileName);
        }

        @Override
        public void onInstallStart() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 178));
        }

        @Override
        public void onInstallSuccess() {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 118));
        }
    }
}
