/*
 * Holds one process-wide CacheManager, built once by init from a disk proxy in an internal
 * directory and a ResourceDownloader. getInstance returns null until init has run.
 */
package app.cache.store;

import android.content.Context;

import codec.strings.StringDecoder;

import app.ads.interstitial.DirUtils;

public class SharedCacheManager extends CacheManager {
    /**
     * Volatile so the double-checked locking in init publishes a fully constructed instance to
     * other threads.
     */
    public static volatile SharedCacheManager instance = null;

    public SharedCacheManager(CacheProxy proxy, DownloaderBase downloader) {
        super(proxy, downloader);
    }

    public static SharedCacheManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (SharedCacheManager.class) {
                if (instance == null) {
                    DiskCacheProxy proxy = DiskCacheProxy.create(
                            DirUtils.getInternalDir(context, StringDecoder.decode(new byte[]{}, 167)), 200 << 20);
                    ResourceDownloader downloader = new ResourceDownloader(context);
                    instance = new SharedCacheManager(proxy, downloader);
                }
            }
        }
    }
}
