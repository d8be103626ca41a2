/*
 * Resolves app-private directories, creating them when absent, and returns their absolute paths.
 */
package app.ads.interstitial;

import android.content.Context;

import app.strings.decoder.ByteStringDecoder;

import java.io.File;

public final class DirUtils {

    /**
     * 外部存储区
     */
    public static String getExternalDir(Context context) {
        // Throws NullPointerException when getExternalFilesDir returns null, as it does when
        // shared storage is unavailable.
        File path = new File(context.getExternalFilesDir(null).getAbsolutePath(), ByteStringDecoder.decode(new byte[]{}, 208));
        if (!path.exists()) {
            path.mkdirs();
        }
        return path.getAbsolutePath();
    }


    /**
     * @param dir     目录名
     * @return 返回目录路径
     */
    public static String getInternalDir(Context context, String dir) {
        File path = new File(context.getFilesDir(), dir);
        if (!path.exists()) {
            // A nested name such as a/b creates every missing parent as well.
            path.mkdirs();
        }
        return path.getAbsolutePath();
    }
}
