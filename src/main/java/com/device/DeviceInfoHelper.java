/*
 * Static facade over device and app information. Each Context-based getter goes through ctx(),
 * which prefers the context saved by initialize and otherwise asks HostState for the host
 * Application. Persistent values such as the run count, UUID and stored IDs go through PrefsStore.
 * Several hardware and telephony reads catch every exception and return an empty string. The
 * battery, charging and volume getters return 0 when the service or sticky intent is missing.
 */
package com.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.assets.util.PrefsStore;
import app.core.HostState;
import app.device.DeviceInfo;
import app.deviceid.DeviceIdProvider;

import java.util.UUID;

/**
 * 设备与应用信息（静态方法）。Context 取 initialize() 传入的，否则取宿主 Application。
 * 读不到的值（无权限、无服务）返回空串或 0。
 */
public final class DeviceInfoHelper {
    /**
     * PrefsStore keys; renaming one drops the saved value, which resets the run count or issues a
     * new UUID.
     */
    private static final String KEY_RUN_COUNT = "device_run_count";
    private static final String KEY_UUID = "device_uuid";
    private static final String KEY_ENCRYPTED_ID = "device_encrypted_id";
    private static final String KEY_PUSH_TOKEN = "device_push_token";

    /**
     * Holds the application context when one exists, so an Activity passed to initialize is not
     * the one kept.
     */
    private static Context context;
    /**
     * -1 means not yet read in this process; getRunCount replaces it with a value of at least 1.
     */
    private static int runCount = -1;

    private DeviceInfoHelper() {
    }

    public static void initialize(Context ctx) {
        if (ctx != null) {
            // Falls back to ctx itself when it has no application context; a null argument leaves
            // any earlier context in place.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    private static Context ctx() {
        return context != null ? context : HostState.getManager().getApplication();
    }

    /**
     * Milliseconds since boot including deep sleep, unaffected by wall-clock changes.
     */
    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    // 本进程第一次询问时把启动次数加一并保存
    public static synchronized int getRunCount() {
        // Example: stored count 4 makes this process report 5 and save 5; later calls return the
        // cached 5 without touching storage. synchronized stops two first callers from both
        // incrementing.
        if (runCount < 0) {
            runCount = PrefsStore.getInt(KEY_RUN_COUNT, 0) + 1;
            PrefsStore.putInt(KEY_RUN_COUNT, runCount);
        }
        return runCount;
    }

    public static String getAndroidDeviceId() {
        try {
            // ANDROID_ID may be null; both null and any exception map to an empty string.
            String id = Settings.Secure.getString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId() {
        return DeviceIdProvider.getInstance().getDeviceId();
    }

    public static String getDeviceHashId() {
        return DeviceIdProvider.getInstance().getHashedDeviceId();
    }

    // 包的别名即包名（与 getAppPackageName 同值）
    public static String getPackageAlias() {
        return getAppPackageName();
    }

    public static String getAppPackageName() {
        return ctx().getPackageName();
    }

    public static String getResourcePackage() {
        return ctx().getPackageName();
    }

    public static String getPackageName() {
        return DeviceInfo.getPackageName(ctx());
    }

    // 由写入方存入 PrefsStore；树内没有写入方时为空串
    public static String getStoredEncryptedId() {
        return PrefsStore.getString(KEY_ENCRYPTED_ID, "");
    }

    /**
     * Only read here, like the encrypted ID; it stays empty until something stores a token under
     * this key.
     */
    public static String getStoredPushToken() {
        return PrefsStore.getString(KEY_PUSH_TOKEN, "");
    }

    @SuppressLint("MissingPermission")
    public static String getWifiSsid() {
        try {
            // WifiInfo usually wraps the SSID in double quotes, and without location permission
            // the platform may return a placeholder; both are passed through unchanged.
            WifiManager wifi = (WifiManager) ctx().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String ssid = wifi.getConnectionInfo().getSSID();
            return ssid == null ? "" : ssid;
        } catch (Exception e) {
            return "";
        }
    }

    // 地址与其固定参数相接；调用方再接上编码后的数据
    public static String signParams(String url, String params) {
        // Pure concatenation: nothing is encoded, hashed or separated, so params must already
        // start with whatever separator the URL needs.
        return url + params;
    }

    public static boolean isAppInstalled(String packageName) {
        return DeviceInfo.isAppInstalled(ctx(), packageName);
    }

    public static boolean openBrowser(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because ctx() may be an application context. A missing browser or
            // unparseable URL is caught and reported as false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean openInMarket(Activity activity, String packageName) {
        try {
            // Starts from the caller's Activity, so no NEW_TASK flag is added; packageName goes
            // into the URI without encoding.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            return true;
        } catch (Exception e) {
            // 没有应用市场
            return false;
        }
    }

    public static String getCountryCode() {
        return DeviceInfo.getCountryCode();
    }

    public static int getBatteryLevel() {
        BatteryManager bm = (BatteryManager) ctx().getSystemService(Context.BATTERY_SERVICE);
        // Capacity is a 0-100 percentage; 0 also comes back when the battery service is
        // unavailable.
        return bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    // BatteryManager.BATTERY_STATUS_*，读不到为 0
    public static int getChargingStatus() {
        // Registering a null receiver for the sticky battery broadcast just returns the last
        // battery intent, without subscribing to updates.
        Intent battery = ctx().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
    }

    public static int getMusicVolume() {
        AudioManager am = (AudioManager) ctx().getSystemService(Context.AUDIO_SERVICE);
        // Raw stream index, not a percentage; its range depends on the device's maximum music
        // volume.
        return am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and later use getImei, older releases getDeviceId. A missing phone-state
            // permission raises SecurityException, which becomes an empty string.
            String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImeiOrFallback() {
        String imei = getImei();
        // An empty IMEI falls back to ANDROID_ID, which can itself be empty, so the result may
        // still be empty.
        return TextUtils.isEmpty(imei) ? getAndroidDeviceId() : imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber() {
        try {
            // getSerial needs phone-state permission on API 26 and later; null, the unknown
            // placeholder and any exception all become an empty string.
            String serial = Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
            return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerialFromProperty() {
        // Reads the system property directly rather than through Build, so the result can differ
        // from getSerialNumber.
        return getSystemProperty("ro.serialno");
    }

    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden platform class reached by reflection; an unset key
            // gives an empty string, and any reflection failure also gives empty.
            Class<?> props = Class.forName("android.os.SystemProperties");
            Object value = props.getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // 安装内不变的随机 ID，首次使用时生成并保存
    public static synchronized String getOrCreateUuid() {
        // synchronized makes the check-then-create step atomic in this process, so concurrent
        // first callers share one UUID.
        String uuid = PrefsStore.getString(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefsStore.putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    public static String getSessionId() {
        // Returns the same per-installation UUID as getOrCreateUuid, unchanged across processes
        // and runs.
        return getOrCreateUuid();
    }

    public static String getDeviceModelCode() {
        // Build.DEVICE is the device design name, separate from the MODEL value returned by
        // getModel.
        return Build.DEVICE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
