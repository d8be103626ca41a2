/*
 * True only when the current thread's Looper is the main Looper; a thread without a Looper gives
 * false.
 */
package com.xiaomi.onetrack.util;

import android.os.Looper;

public class ThreadUtil {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
