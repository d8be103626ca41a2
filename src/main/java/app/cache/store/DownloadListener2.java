/*
 * Callback from the downloader into CacheManager: onFinished with a success flag when a transfer
 * ends, onDownloadFailed with an error code.
 */
package app.cache.store;

public interface DownloadListener2 {
    void onFinished(String content, boolean success);
    void onDownloadFailed(String content, int code);
}
