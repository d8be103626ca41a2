/*
 * Reads the whole asset stream into memory and decodes it as UTF-8.
 */
package app.assets.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

// 读出资产文件全文（UTF-8），读取失败返回空串
public class AssetReader {

    public static String readAssetText(String path, Context context) {
        // try-with-resources closes the stream on both success and failure.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            AppLog.debug("AssetReader", path + " " + e);
            return "";
        }
    }
}
