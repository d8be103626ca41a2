/*
 * Fetches content by id into a disk-backed cache and tells registered listeners when each id is
 * ready or has failed. download marks the id as pending, opens a cache entry through the proxy and
 * hands both to the downloader. The downloader reports back through downloadListener, which clears
 * the pending mark, commits or aborts the entry and notifies onReady or onError. getOrDownload
 * never starts a download: it returns stored content, and on a miss can first ask an external
 * cache service to act on the entry's path. The pending list and listener set are shared between
 * callers and the downloader callbacks.
 */
package app.cache.store;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import codec.strings.ByteStringDecoder;
import codec.strings.StringDecoder;

import app.ads.interstitial.AppContext;
import app.ads.interstitial.Logger;
import app.ads.interstitial.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class CacheManager {
    /**
     * Receivers of per-id outcomes, called from notifyReady and notifyError with the same id
     * string that was passed to download.
     */
    public interface CacheListener {
        void onReady(String id);
        void onError(String id);
    }

    public CacheProxy proxy;
    public DownloaderBase downloader;
    /**
     * Ids with a transfer in flight, so repeated download calls for the same id are ignored until
     * a callback removes it.
     */
    public List<String> pendingUrls;
    /**
     * Copy-on-write, so the loops in notifyReady and notifyError iterate a snapshot and are
     * unaffected by listeners added or removed meanwhile.
     */
    public CopyOnWriteArraySet<CacheListener> listeners;

    public CacheManager(CacheProxy proxy, DownloaderBase downloader) {
        this.proxy = proxy;
        this.downloader = downloader;
        this.pendingUrls = new ArrayList<String>();
        this.listeners = new CopyOnWriteArraySet<>();

        // Works because field initializers, including downloadListener, run before the constructor
        // body.
        this.downloader.setListener(downloadListener);
    }

    /**
     * Same as download with upload set to false.
     */
    public void startDownload(String content, boolean history) {
        download(content, history, false);
    }

    /**
     * Returns null for a null or empty id, and also when the content is still absent after the
     * optional service step.
     */
    public String getOrDownload(final String content, boolean upload) {
        if (TextUtils.isEmpty(content)) return null;
        String json = proxy.readCached(content);
        if (json != null) {
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 121));
            return json;
        }
        // Only reached on a cache miss, so the service is never consulted for content that is
        // already stored.
        if (upload) {
            try {
                MsaDiskLruCacheProxyService service = new MsaDiskLruCacheProxyService(AppContext.getApplication());
                int result = service.b(proxy.getPath(content));
                // A zero result is the only case that opens and commits an entry before the final
                // read; any other code or exception is just logged.
                if (result == 0) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 199), ByteStringDecoder.decode(new byte[]{}, 200));
                    // Open and commit an entry so the cache picks up the restored file
                    proxy.getContent(content);
                    proxy.release(content, true);
                } else {
                    Logger.info(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 196) + result);
                }
            } catch (Throwable e) {
                Logger.info(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 22) + e.getMessage());
            }
        }
        // Second read, so content committed in the branch above is returned by this call.
        return proxy.readCached(content);
    }

    public synchronized void addListener(final CacheListener listener) {
        listeners.add(listener);
    }

    public void download(final String content, boolean history, boolean upload) {
        if (TextUtils.isEmpty(content)) return;
        // Duplicate guard: a second request for an id still downloading returns without touching
        // the cache or the downloader.
        if (pendingUrls.contains(content)) return;

        pendingUrls.add(content);

        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 213));
        // getContent can return null, for example when an entry for this id is already open, and
        // that null is passed on to the downloader as is.
        downloader.startDownload(content, proxy.getContent(content), history, upload);
    }

    public synchronized void removeListener(final CacheListener listener) {
        listeners.remove(listener);
    }

    public DownloadListener2 downloadListener = new DownloadListener2() {

        @Override
        public void onFinished(String content, boolean success) {
            if (success) {
                prefetch(content);
            }

            // Cleared before notifying, so a listener can request the same id again from inside
            // its callback.
            pendingUrls.remove(content);

            if (proxy.release(content, true)) {
                notifyReady(content);
            } else {
                notifyError(content);
            }
        }

        @Override
        public void onDownloadFailed(String content, int errorCode) {
            pendingUrls.remove(content);

            proxy.release(content, false);

            notifyError(content);
        }
    };

    /**
     * Runs on the shared thread pool and returns at once; its outcome is only logged and never
     * reaches listeners.
     */
    public final void prefetch(final String content) {
        ThreadUtils.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MsaDiskLruCacheProxyService service = new MsaDiskLruCacheProxyService(AppContext.getApplication());
                    int result = service.a(proxy.getPath(content));
                    if (result == 0) {
                        Logger.info(ByteStringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 98));
                    } else {
                        Logger.info(StringDecoder.decode(new byte[]{}, 199), ByteStringDecoder.decode(new byte[]{}, 17) + result);
                    }
                } catch (Throwable e) {
                    Logger.info(ByteStringDecoder.decode(new byte[]{}, 50), ByteStringDecoder.decode(new byte[]{}, 135) + e.getMessage());
                }
            }
        });
    }

    /**
     * Synchronized with addListener and removeListener, so notifications and registration changes
     * happen one at a time.
     */
    public final synchronized void notifyReady(String content) {
        Logger.verbose(StringDecoder.decode(new byte[]{}, 49), ByteStringDecoder.decode(new byte[]{}, 64) + content);

        for (CacheListener listener : listeners) {
            if (listener != null) {
                listener.onReady(content);
            }
        }
    }

    public final synchronized void notifyError(String content) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 34));

        for (CacheListener listener : listeners) {
            if (listener != null) {
                listener.onError(content);
            }
        }
    }
}
