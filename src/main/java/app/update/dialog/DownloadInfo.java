/*
 * Holds one update package's fixed URL, path, forced flag and state, plus two mutable flags that
 * UpdateDialogHelper sets around a download. downloading guards against starting a second
 * download, and downloaded marks completion.
 */
package app.update.dialog;

/**
 * 更新包信息：下载地址、本地文件路径、是否强制更新，以及按钮的处理方式
 * state：0 下载安装包，1 先检查应用是否已安装，2 先尝试用浏览器打开地址
 */
public class DownloadInfo {

    public final String url;
    public final String filePath;
    public final boolean forced;
    public final int state;
    /**
     * Public and written directly by UpdateDialogHelper; only downloaded has a setter.
     */
    public boolean downloading;
    public boolean downloaded;

    public DownloadInfo(String url, String filePath, boolean forced, int state) {
        this.url = url;
        this.filePath = filePath;
        this.forced = forced;
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isForced() {
        return forced;
    }

    public int getState() {
        return state;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
