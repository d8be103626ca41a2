/*
 * Converts between dp and pixels by display density; both directions add 0.5 before truncating.
 */
package app.common.toast;

import android.content.Context;

/**
 * dp 与像素互换。
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        // Alias of dpToPx.
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        // For example, 100 px at density 3 gives 33.33 + 0.5, truncated to 33 dp; negative results
        // round toward zero instead of to nearest.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
