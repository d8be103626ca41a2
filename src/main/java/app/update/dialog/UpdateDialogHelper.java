/*
 * Ties an UpdateConfig and a TaskManager to dialog work on the main thread. scheduleShow posts a
 * PromptDialogTask unless the activity is finishing. updateButtonState either opens a package file
 * that already exists or submits one download and routes its events to onTaskEvent. onTaskEvent
 * updates the button text, the progress bar and the DownloadInfo flags, and
 * DownloadInfo.downloading keeps repeated taps from starting parallel downloads.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.assets.util.FileOpener;
import app.download.task.TaskEvent;
import app.download.task.TaskManager;

import java.io.File;

/**
 * 更新弹窗的帮助类：保存更新配置，在主线程上排队显示 PromptDialogTask，
 * 并处理弹窗按钮的下载 / 安装。
 */
public class UpdateDialogHelper {

    /** 更新配置：updateType 0 不提示，1 强制更新，2 可选更新 */
    public static class UpdateConfig {
        public final String updateType;
        public final String description;

        public UpdateConfig(String updateType, String description) {
            this.updateType = updateType;
            this.description = description;
        }

        public String getUpdateType() {
            return updateType;
        }

        public String getDescription() {
            return description;
        }
    }

    public final UpdateConfig config;
    public final TaskManager downloader;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateDialogHelper(UpdateConfig config, TaskManager downloader) {
        this.config = config;
        this.downloader = downloader;
    }

    public static UpdateConfig getConfig(UpdateDialogHelper helper) {
        return helper.config;
    }

    /** 在主线程上显示更新弹窗；界面还没有拿到焦点时，任务每 2 秒重试一次，界面关闭后不再重试 */
    public static void scheduleShow(UpdateDialogHelper helper, Activity activity, DownloadInfo info, boolean show) {
        // A finishing activity gets nothing posted.
        if (activity.isFinishing()) {
            return;
        }
        // show forces the task's flag to true; otherwise the current window focus decides it.
        helper.handler.post(new PromptDialogTask(helper, show || activity.hasWindowFocus(), activity, info));
    }

    /** 用应用自带的更新布局显示弹窗 */
    public static void showLayoutDialogFor(UpdateDialogHelper helper, Activity activity, int layoutId, DownloadInfo info, int type) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(LayoutInflater.from(activity).inflate(layoutId, null));
        // Type 1 makes the dialog non-cancelable; any other value lets back or an outside tap
        // close it.
        dialog.setCancelable(type != 1);
        dialog.show();
    }

    /** 已下载好的安装包直接安装，否则开始下载，并在按钮和进度条上显示进度 */
    public void updateButtonState(Activity activity, String filePath, DownloadInfo info, TextView button, ProgressBar progressBar, int type) {
        // An existing file at filePath is opened at once and marked downloaded, whatever the
        // download flags say.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            info.setDownloaded(true);
            FileOpener.openFile(activity, new File(filePath));
            return;
        }
        // Returns quietly while a download is running or when no downloader was supplied.
        if (info.isDownloading() || downloader == null) {
            return;
        }
        // Set before submitting, so any later call sees a download in progress.
        info.downloading = true;
        long taskId = downloader.submitTask(new TaskManager.TaskInfo(info.getUrl()));
        // The listener keeps the button and progress bar and applies each event through
        // onTaskEvent.
        downloader.registerListener(taskId, event -> onTaskEvent(info, event, button, progressBar));
    }

    /** 强制更新弹窗的按钮：与 updateButtonState 相同 */
    public void refreshDownloadState(Activity activity, String filePath, DownloadInfo info, TextView titleView, TextView messageView, ProgressBar progressBar, int type) {
        // titleView receives the percentage text in the place of a button.
        updateButtonState(activity, filePath, info, titleView, progressBar, type);
    }

    public final void onTaskEvent(DownloadInfo info, TaskEvent event, TextView button, ProgressBar progressBar) {
        // Status 1 is progress; for example, progress 42 sets the bar to 42 and the text to "42%".
        if (event.getStatus() == 1) {
            progressBar.setProgress(event.getProgress());
            button.setText(event.getProgress() + "%");
        } else if (event.getStatus() == 2) {
            info.downloading = false;
            info.setDownloaded(true);
            progressBar.setProgress(100);
            button.setTag(event.getMessage());
        } else if (event.getStatus() == 3) {
            info.downloading = false;
        }
    }
}
