/*
 * Resolves the framework dimen by name at run time and converts it to whole pixels for the current
 * density.
 */
package app.assets.util;

import android.content.Context;

// 状态栏高度（系统 dimen status_bar_height），取不到时为 0
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, hence the > 0 test.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
