/*
 * Decides whether a path names an image of an accepted MIME type, reading only the file header.
 */
package app.ads.interstitial;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageFileChecker {
    public static final String[] supportedMimeTypes = {};

    public static boolean isImageFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outMimeType without allocating pixels. A
        // missing or unreadable file leaves outMimeType null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        for (String equals : supportedMimeTypes) {
            if (TextUtils.equals(options.outMimeType, equals)) {
                return true;
            }
        }
        return false;
    }
}
