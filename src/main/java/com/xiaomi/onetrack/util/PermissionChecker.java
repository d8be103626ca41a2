/*
 * Tests whether the phone-state permissions are held.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public static boolean hasPhoneStatePermission(Context context) {
        return granted(context, "android.permission.READ_PHONE_STATE");
    }

    public static boolean hasPrivilegedPhonePermission(Context context) {
        return granted(context, "android.permission.READ_PRIVILEGED_PHONE_STATE");
    }

    private static boolean granted(Context context, String permission) {
        // checkCallingOrSelfPermission passes when either the current IPC caller or this app holds
        // the permission; a null Context counts as not granted.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
