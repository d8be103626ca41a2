/*
 * A static helper that cannot be instantiated; it decides whether a cached material path points to
 * a usable file.
 */
package ad.sdk.internal.impl.core.utils.io;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具：缓存的素材文件是否可用。
 */
public final class FileUtils {
    private FileUtils() {
    }

    // 路径非空、是文件且有内容
    public static boolean isFileAvailable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
