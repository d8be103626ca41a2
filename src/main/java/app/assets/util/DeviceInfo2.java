package app.assets.util;

import com.device.DeviceInfoHelper;

// 应用启动次数（带前缀事件的计数）
public class DeviceInfo2 {
    private static final DeviceInfo2 instance = new DeviceInfo2();

    public static DeviceInfo2 getInstance() {
        return instance;
    }

    public int getCount() {
        return DeviceInfoHelper.getRunCount();
    }
}
