/*
 * Multiplies dp by the display density and adds 0.5 before truncating, so positive values round to
 * nearest; 10 dp at density 2.75 gives 28 px.
 */
package app.common;

import android.content.Context;

/**
 * dp 转像素。
 */
public class DimensionUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
