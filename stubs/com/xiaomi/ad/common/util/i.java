// Stand-in for the vendor ad SDK's system-property reader (com.xiaomi.ad.common.util.i):
// a(key) returns android.os.SystemProperties.get(key), "" when unreadable.
package com.xiaomi.ad.common.util;

public final class i {
    private i() {
    }

    public static String a(String key) {
        try {
            Object v = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return v != null ? (String) v : "";
        } catch (Throwable t) {
            return "";
        }
    }
}
