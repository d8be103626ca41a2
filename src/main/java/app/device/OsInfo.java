/*
 * Reports a fixed OS name, the default time-zone ID and an estimated boot time.
 */
package app.device;

import android.os.SystemClock;

import java.util.TimeZone;

/** 系统信息：系统名、开机时刻、时区 */
public final class OsInfo {

    public static String getOsName() {
        return "android";
    }

    /** 开机时刻（毫秒时间戳） */
    public static long getBootTime() {
        // Wall clock minus time since boot, so it shifts if the wall clock is changed. Example:
        // now 1,000,000 ms with 400,000 ms uptime gives 600,000.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
