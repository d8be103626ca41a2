/*
 * Reads the current display metrics, so width and height are in pixels and follow the present
 * orientation.
 */
package app.assets.util;

import android.content.Context;
import android.util.DisplayMetrics;

// 设备信息：屏幕尺寸
public class DeviceInfo {

    public static ScreenSize getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
    }
}
