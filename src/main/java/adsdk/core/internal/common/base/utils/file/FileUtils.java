/*
 * Two static helpers for ad-click files: one checks that a path names an existing .apk file, and
 * one appends a timestamp line, creating missing parent directories first.
 */
package adsdk.core.internal.common.base.utils.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.ads.interstitial.Logger;

/**
 * 广告点击用到的文件操作。
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    // 下载好的安装包：文件存在且以 .apk 结尾
    public static boolean isApk(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // isFile rules out directories and missing paths. The extension test ignores case, so
        // "A.APK" passes.
        return file.isFile() && path.toLowerCase().endsWith(".apk");
    }

    // 在文件末尾追加一行当前时间（文件或目录不存在时创建）
    public static void append(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result is ignored. If the directory cannot be made, the FileWriter below fails
            // and the IOException is only logged.
            parent.mkdirs();
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            // Each call adds one line of epoch milliseconds. The true flag above opens the file in
            // append mode instead of truncating it.
            writer.write(System.currentTimeMillis() + "\n");
        } catch (IOException e) {
            Logger.error(TAG, "append failed", e);
        }
    }
}
