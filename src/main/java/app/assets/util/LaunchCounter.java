/*
 * Eager singleton that reports the run count kept by DeviceInfoHelper and stores no count of its
 * own.
 */
package app.assets.util;

import com.device.DeviceInfoHelper;

// 应用启动次数（带前缀事件的计数）
public class LaunchCounter {
    private static final LaunchCounter instance = new LaunchCounter();

    public static LaunchCounter getInstance() {
        return instance;
    }

    public int getCount() {
        return DeviceInfoHelper.getRunCount();
    }
}
