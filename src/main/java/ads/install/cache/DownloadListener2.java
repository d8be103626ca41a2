/*
 * Callbacks for the download, pause, cancel, error and install stages of an app package.
 * DownloadTask itself calls onDownloadStart, onFileReady and onError.
 */
package ads.install.cache;

/**
 * 广告应用包下载与安装的回调（DownloadTask 与 InstallReceiver 共用）。
 */
public interface DownloadListener2 {
    void onStatusChange(int status);

    void onDownloadStart(DownloadTask task);

    void onProgress(DownloadTask task, int progress);

    void onError(DownloadTask task, int errorCode);

    void onPaused(DownloadTask task);

    void onDownloadCancel();

    void onFileReady(DownloadTask task, String filePath);

    void onInstallStart();

    void onInstallSuccess();
}
