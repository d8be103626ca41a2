/*
 * Converts dp to pixels using display density. Also provides one lazily built, shared
 * BitmapFactory.Options set to RGB_565, which on API 19 and below also decodes at sample size 2.
 */
package app.net.url;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class BitmapOptions {
    public static BitmapFactory.Options decodeOptions;

    public static int dpToPx(final Context context, final int i) {
        // For example, density 2.75 and 10 dp give 27.5, which rounds to 28 px.
        return Math.round((context.getResources().getDisplayMetrics().density * (float) i));
    }

    public static BitmapFactory.Options getDecodeOptions() {
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            if (Build.VERSION.SDK_INT <= 19) {
                decodeOptions.inSampleSize = 2;
            }
        }
        return decodeOptions;
    }
}
