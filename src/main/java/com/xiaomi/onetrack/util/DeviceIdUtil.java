/*
 * Never returns null: a null lookup result becomes "", so callers only need to test for an empty
 * string.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;

import com.xiaomi.ad.common.device.c_2;

/**
 * 通过系统的设备标识接口（见 ad.common.device）读取 OAID
 */
public class DeviceIdUtil {
    public static String getOaid(Context context) {
        String oaid = new c_2().a(context);
        return oaid != null ? oaid : "";
    }
}
