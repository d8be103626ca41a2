/*
 * Reports device, locale, time zone and network facts, and holds two process-wide switches that
 * gate features. Both switches are volatile statics set through the OneTrack setters and read by
 * isDisabled, which blocks a feature when the SDK is disabled or network access has not been
 * allowed. The four international checks all reduce to whether the default locale's country is CN,
 * and hasRegionOverride always returns false.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.xiaomi.ad.common.device.c_2;
import com.xiaomi.onetrack.context.AppContext;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 公共环境信息与开关
 */
public class CommonUtil {
    private static final String TAG = "CommonUtil";

    // 联网开关默认关闭，须由应用在用户同意后打开
    private static volatile boolean networkAccessEnabled = false;
    /**
     * Set through OneTrack.setDisable.
     */
    private static volatile boolean disabled = false;

    public static void setNetworkAccessEnabled(boolean enabled) {
        networkAccessEnabled = enabled;
    }

    public static void setDisabled(boolean value) {
        disabled = value;
    }

    /**
     * 功能是否被禁止（SDK 关闭或未允许联网）
     */
    public static boolean isDisabled(String feature) {
        // Example: disabled false and network allowed gives false; either switch alone makes it
        // true, and each true result is logged with the feature name when debug output is on.
        boolean result = disabled || !networkAccessEnabled;
        if (result) {
            Logger.debug(TAG, "disabled: " + feature);
        }
        return result;
    }

    public static String getBuildType() {
        return Build.TYPE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getRegion() {
        // Empty for a locale with no country, which isInternationalBuild then counts as not CN.
        return Locale.getDefault().getCountry();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getRomVersion() {
        Context context = AppContext.getContext();
        // Empty before AppContext.init, since no Context exists yet.
        return context != null ? DeviceUtil.getRomVersionCached(context) : "";
    }

    /**
     * 当前连接类型名称（WIFI / MOBILE …），无连接时为空串
     */
    @android.annotation.SuppressLint("MissingPermission")
    public static String getNetworkType() {
        try {
            // A null Context before init, or a missing service, throws here, and the catch turns
            // that into an empty string.
            ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null ? info.getTypeName() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 应用运行模式：调试构建为 1，否则为 0
     */
    public static int getModeFlag() {
        // Reads only Logger.debugMode, so the other three Logger flags do not change the result.
        return Logger.debugMode ? 1 : 0;
    }

    /**
     * 本构建没有地区覆盖设置：地区由配置决定
     */
    public static boolean hasRegionOverride() {
        return false;
    }

    public static boolean isOverseasRegion() {
        return isInternationalBuild();
    }

    /**
     * 非中国大陆地区视为国际版
     */
    public static boolean isInternationalBuild() {
        // Case is ignored: a default locale of zh_CN gives false, en_US gives true.
        return !"CN".equalsIgnoreCase(getRegion());
    }

    public static boolean isGlobalBuild() {
        return isInternationalBuild();
    }

    public static boolean isInternationalFlag() {
        return isInternationalBuild();
    }

    /**
     * 系统提供设备标识接口时，OAID 从该接口读取
     */
    public static boolean useDeviceIdOaid() {
        return c_2.a();
    }
}
