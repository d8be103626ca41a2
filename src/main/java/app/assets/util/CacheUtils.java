/*
 * Recursively empties the internal and external cache directories while keeping the directories
 * themselves.
 */
package app.assets.util;

import android.content.Context;

import java.io.File;

// 清除应用的缓存目录（内部与外部）
public class CacheUtils {

    public static void clearAll(Context context) {
        deleteContents(context.getCacheDir());
        // May be null when external storage is unavailable; deleteContents handles that.
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are deleted first because File.delete fails on a non-empty directory.
                // Failed deletions are ignored.
                deleteContents(f);
            }
            f.delete();
        }
    }
}
