/*
 * startDownload sets the target file and queues a DownloadManager request. completeReceiver then
 * waits for the broadcast for its own download id, reads the final status and reason, and reports
 * the apk path or an error to the listener. install passes apkPath to DeviceInfo.installApk, so it
 * belongs after onFileReady.
 */
package ads.install.cache;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import app.device.DeviceInfo;

/**
 * 广告应用包的下载任务：交给系统 DownloadManager 下载到应用的下载目录，
 * 完成后记下状态（8 = 下载成功）和安装包路径并回调，install() 拉起安装。
 */
public class DownloadTask {
    public final Context context;
    public DownloadListener2 listener;
    public boolean installPending; // 下载进行中
    public int status;
    public String apkPath;
    /**
     * Stays -1 until enqueue succeeds; completeReceiver ignores broadcasts for any other id.
     */
    public long downloadId = -1;

    public DownloadTask(Context context) {
        // Only the application context is kept, so the receiver registration is not tied to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void startDownload(String url, String packageName) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), packageName + ".apk");
        // apkPath is set before enqueue, so it holds a path even if queuing fails.
        apkPath = file.getAbsolutePath();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            downloadId = manager.enqueue(new DownloadManager.Request(Uri.parse(url)).setDestinationUri(Uri.fromFile(file)));
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(this, DownloadManager.ERROR_UNKNOWN);
            }
            return;
        }
        installPending = true;
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 the flag overload marks the receiver exported, so the system's completion
        // broadcast can reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(completeReceiver, filter);
        }
        if (listener != null) {
            listener.onDownloadStart(this);
        }
    }

    public void install() {
        DeviceInfo.installApk(context, apkPath);
    }

    // 下载结束：查询结果，成功时交出安装包路径
    public final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // The completion broadcast fires for every download on the device, so other ids are
            // ignored.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // Unregistering on the first matching broadcast gives one completion per registration.
            context.unregisterReceiver(this);
            installPending = false;
            // If the query returns no row, status keeps its earlier value and reason stays
            // ERROR_UNKNOWN.
            int reason = DownloadManager.ERROR_UNKNOWN;
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));
                }
                cursor.close();
            }
            if (listener == null) {
                return;
            }
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                listener.onFileReady(DownloadTask.this, apkPath);
            } else {
                listener.onError(DownloadTask.this, reason);
            }
        }
    };
}
