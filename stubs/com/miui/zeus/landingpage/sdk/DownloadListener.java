// Stand-in for the landing-page SDK's download/install listener (com.miui.zeus.landingpage.sdk.DownloadListener):
// the callbacks the project's DownloadReceiver fans a download broadcast out to.
package com.miui.zeus.landingpage.sdk;

public interface DownloadListener {
    void onDownloadStarted(String packageName);

    void onDownloadProgressUpdated(String packageName, int progress);

    void onDownloadPaused(String packageName);

    void onDownloadFailed(String packageName, int reason);

    void onCancelDownload(String packageName);

    void onDownloadFinished(String packageName);

    void onInstallStart(String packageName);

    void onInstallFailed(String packageName, int status);

    void onInstallSuccess(String packageName);
}
