/*
 * Defines the download entry point that subclasses implement and passes each outcome to one
 * optional listener; nothing is reported while no listener is set.
 */
package app.cache.store;

public abstract class DownloaderBase {

    public abstract void startDownload(String url, String savePath, boolean updateMd5, boolean onlyWifi);

    public DownloadListener2 listener;

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void notifySuccess(String url, boolean saveMd5) {
        // A local copy keeps the null check and the call on the same listener if another thread
        // swaps it.
        DownloadListener2 listener = this.listener;
        if (listener != null) {
            listener.onFinished(url, saveMd5);
        }
    }

    public void notifyFailed(String url, int errorCode) {
        DownloadListener2 listener = this.listener;
        if (listener != null) {
            listener.onDownloadFailed(url, errorCode);
        }
    }
}
