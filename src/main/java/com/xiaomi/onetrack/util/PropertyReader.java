/*
 * Reads a system property by reflection, because android.os.SystemProperties is hidden from apps.
 */
package com.xiaomi.onetrack.util;

/**
 * 读取系统属性（android.os.SystemProperties，反射调用）
 */
public class PropertyReader {
    public static String getProperty(String key, String def) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Object value = cls.getMethod("get", String.class, String.class).invoke(null, key, def);
            // A null result also falls back to the default.
            return value != null ? (String) value : def;
        } catch (Throwable t) {
            Logger.warn("PropertyReader", "get " + key + " failed: " + t);
            return def;
        }
    }
}
