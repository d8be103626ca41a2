/*
 * Passes the file's absolute path to installApk of DeviceInfo in app.device, not the class of the
 * same name in this package.
 */
package app.assets.util;

import android.content.Context;

import java.io.File;

import app.device.DeviceInfo;

// 打开下载完成的文件：下载的是安装包，交给系统安装界面
public class FileOpener {

    public static void openFile(Context context, File file) {
        DeviceInfo.installApk(context, file.getAbsolutePath());
    }
}
