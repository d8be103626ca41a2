package app.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import app.ads.interstitial.AppContext;
import app.ads.interstitial.Logger;
import app.ads.interstitial.HashUtils;
import app.ads.interstitial.PrefsStore;
import app.ads.interstitial.StringUtils2;
import codec.strings.ByteStringDecoder;
import codec.strings.StringDecoder;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceInfo {
    public static volatile PrefsStore prefs;
    public static volatile String deviceIdCache;
    public static volatile int minScreenSizeCache;
    public static volatile int maxScreenSizeCache;
    public static volatile String macHash;
    public static String userAgentCache = "";

    public static PrefsStore getPrefs() {
        if (prefs == null) {
            synchronized (DeviceInfo.class) {
                if (prefs == null) prefs = new PrefsStore(StringDecoder.decode(new byte[]{}, 94));
            }
        }
        return prefs;
    }

    public static boolean isMainProcess(Application application) {
        ActivityManager am = ((ActivityManager) application.getSystemService(StringDecoder.decode(new byte[]{}, 124)));
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l == null || l.size() <= 0) return false;
        for (ActivityManager.RunningAppProcessInfo i : l) {
            if (i == null) continue;
            String procName = i.processName;
            if (TextUtils.isEmpty(procName)) continue;
            if (TextUtils.equals(procName, application.getPackageName())) {
                if (i.pid == Process.myPid()) return true;
            }
        }
        return false;
    }

    public static float getDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 106) , e);
        }
        return -1;
    }

    public static int dpToPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getLocaleString() {
        return Locale.getDefault() == null ? "" : Locale.getDefault().toString();
    }

    public static String getCountryCode() {
        String c = ReflectStaticCaller.invokeWithArgs(ByteStringDecoder.decode(new byte[]{}, 42), "");
        try {
            if (!TextUtils.isEmpty(c)) return c;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Class LocaleList = Class.forName(StringDecoder.decode(new byte[]{}, 109));
                Method getDefault = LocaleList.getMethod(StringDecoder.decode(new byte[]{}, 164));
                Object localeList = getDefault.invoke(null);
                Method size = localeList.getClass().getMethod(StringDecoder.decode(new byte[]{}, 182));
                Object size_res = size.invoke(localeList);
                if (size_res instanceof Integer) {
                    if ((int)(Integer)size_res > 0) {
                        Method getL = localeList.getClass().getMethod(ByteStringDecoder.decode(new byte[]{}, 119), int.class);
                        Object locale = getL.invoke(localeList, 0);
                        Method getC = locale.getClass().getMethod(ByteStringDecoder.decode(new byte[]{}, 61));
                        Object country = getC.invoke(locale);
                        if (country instanceof String) c = (String) country;
                    }
                }
            }
            if (TextUtils.isEmpty(c)) c = Locale.getDefault().getCountry();
        } catch (Exception ignore) {}
        return c;
    }

    public static String getLanguage2() {
        String c = ReflectStaticCaller.invokeWithArgs(ByteStringDecoder.decode(new byte[]{}, 185), "");
        return TextUtils.isEmpty(c) ? Locale.getDefault().getLanguage() : c;
    }

    public static String getRomType() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 3), new Object[0]);
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 39), new Object[0]);
        if (ReflectStaticCaller.invoke(StringDecoder.decode(new byte[]{}, 69)) == null
                && ReflectStaticCaller.invoke(ByteStringDecoder.decode(new byte[]{}, 74)) == null) {
            return ByteStringDecoder.decode(new byte[]{}, 133);
        }
        return StringDecoder.decode(new byte[]{}, 96) ;
    }

    public static PackageInfo getPackageInfo2(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception ignore) {
            return null;
        }
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo pi = getPackageInfo2(context, packageName, 0);
        return pi != null ? pi.versionName : null;
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo pi = getPackageInfo2(context, packageName, 0);
        if (pi == null) return -1;
        if (!pi.applicationInfo.enabled) return -2;
        return pi.versionCode;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo pi = getPackageInfo2(context, packageName, 0);
        return pi != null && pi.applicationInfo != null;
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildProp() {
        return ReflectStaticCaller.invokeWithArgs(ByteStringDecoder.decode(new byte[]{}, 171), ByteStringDecoder.decode(new byte[]{}, 172));
    }

    public static String getBuildNumber() {
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL)? ByteStringDecoder.decode(new byte[]{}, 152) : Build.VERSION.INCREMENTAL;
    }

    public static String getBrandProp() {
        return ReflectStaticCaller.invokeWithArgs(ByteStringDecoder.decode(new byte[]{}, 191), "");
    }

    public static String getVendorProp() {
        return ReflectStaticCaller.invokeWithArgs(ByteStringDecoder.decode(new byte[]{}, 110), "");
    }

    public static String getSystemProp() {
        return ReflectStaticCaller.invokeWithArgs(ByteStringDecoder.decode(new byte[]{}, 218), "");
    }

    public static String getMacFromInterfaces() {
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            if (all == null) return null;
            while (all.hasMoreElements()) {
                NetworkInterface networkInterface = all.nextElement();
                if (networkInterface == null) continue;
                String iname = networkInterface.getName();
                if (!TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 15), iname)) continue;
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null || macBytes.length <= 0) continue;
                StringBuilder res = new StringBuilder();
                for (byte b : macBytes) {
                    res.append(String.format(ByteStringDecoder.decode(new byte[]{}, 48),b));
                }
                int p = res.length();
                if (p > 0) res.deleteCharAt(p - 1);
                return res.toString();
            }
        } catch (Exception ignore) {}
        return null;
    }

    public static String getMacAddress2(Context context) {
        String mac = null;
        try {
            mac = Build.VERSION.SDK_INT < 23 ? ((WifiManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 237))).getConnectionInfo().getMacAddress() : getMacFromInterfaces();
        } catch (Exception e) {}

        return mac;
    }

    public static String getUserAgent() {
        if (StringUtils2.isNotEmpty(userAgentCache)) return userAgentCache;

        if (Looper.myLooper() == null) Looper.prepare();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgentCache = WebSettings.getDefaultUserAgent(AppContext.getContext());
            } else {
                userAgentCache = new WebView(AppContext.getContext()).getSettings().getUserAgentString();
            }
        } catch (Exception ignore) {}
        return userAgentCache;
    }

    public static int getMinScreenSize(Context context) {
        if (minScreenSizeCache == 0) {
            int size = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics sm = new DisplayMetrics();
                ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 54))).getDefaultDisplay().getRealMetrics(sm);
                size = Math.min(sm.heightPixels, sm.widthPixels);
            } else {
                size = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
            minScreenSizeCache = size;
        }
        return minScreenSizeCache;
    }

    public static int getMaxScreenSize(Context context) {
        if (maxScreenSizeCache == 0) {
            int size = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics sm = new DisplayMetrics();
                ((WindowManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 254))).getDefaultDisplay().getRealMetrics(sm);
                size = Math.max(sm.heightPixels, sm.widthPixels);
            } else {
                size = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
            maxScreenSizeCache = size;
        }
        return maxScreenSizeCache;
    }

    public static boolean launchApp(Context context, String pkgName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if(null != intent) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 49), ByteStringDecoder.decode(new byte[]{}, 62), e);
        }
        return false;
    }

    public static void installApk(Context context, String apkPath) {
        try {
            Logger.debug(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 122));
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 181));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[]{}, 21), new File(apkPath));
                    intent.setDataAndType(apkUri, ByteStringDecoder.decode(new byte[]{}, 197));
                } catch (final Exception e) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 168),StringDecoder.decode(new byte[]{}, 235) , e);
                    return;
                }
            } else {
                intent.setDataAndType(Uri.fromFile(new File(apkPath)), StringDecoder.decode(new byte[]{}, 48));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 82), ByteStringDecoder.decode(new byte[]{}, 230), e);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isDarkMode(Context context) {
        if (context == null) return false;
        return (context .getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static String getAndroidId(final Context context) {
        try {
            return HashUtils.hash(Settings.Secure.getString(context.getContentResolver(), ByteStringDecoder.decode(new byte[]{}, 172)));
        } catch (final Exception e) {
            return "";
        }
    }

    public static boolean hasPhoneStatePermission(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) return false;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            String mf = ReflectStaticCaller.invoke(StringDecoder.decode(new byte[]{}, 204));
            if (ByteStringDecoder.decode(new byte[]{}, 17).equals(mf)) {
                return context.checkPermission(StringDecoder.decode(new byte[]{}, 148), Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return context.checkPermission(ByteStringDecoder.decode(new byte[]{}, 165), Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceIdCache)) {
            PrefsStore prefs = getPrefs();
            deviceIdCache = prefs.getString(ByteStringDecoder.decode(new byte[]{}, 176), null);
            if (TextUtils.isEmpty(deviceIdCache)) {
                try {
                    if (context == null || !hasPhoneStatePermission(context)) {
                        return null;
                    }
                    TelephonyManager tm =(TelephonyManager)context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 224));
                    if (tm != null) deviceIdCache = tm.getDeviceId();
                    if (!TextUtils.isEmpty(deviceIdCache)) prefs.putString(StringDecoder.decode(new byte[]{}, 213), deviceIdCache);
                } catch (Exception ignored) {
                }
            }
        }
        return deviceIdCache;
    }

    public static String getHashedDeviceId(Context context) {
        String deviceId = getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) return HashUtils.hash(deviceId);
        return null;
    }

    public static String getUniqueId(final Context context) {
        if(TextUtils.isEmpty(macHash)) {
            macHash = getPrefs().getString(ByteStringDecoder.decode(new byte[]{}, 121), null);
            if (TextUtils.isEmpty(macHash)) {
                String mac = getMacAddress2(context);
                if (!TextUtils.isEmpty(mac)) {
                    macHash = HashUtils.hash(mac);
                    getPrefs().putString(StringDecoder.decode(new byte[]{}, 23), macHash);
                }
            }
        }
        Logger.info(ByteStringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 55) + macHash);
        return macHash;
    }

    public static Context getApplicationContext(Context context) {
        return context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
