/*
 * Holds the process Context and app id in static fields that each init overwrites, and derives
 * package, version and process names from that Context. Getters read whatever the last init
 * stored, so calling them before init gives a null Context, an empty id and empty names.
 */
package com.xiaomi.onetrack.context;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * 全局上下文与应用信息，由 SDK 初始化时设置
 */
public class AppContext {
    private static Context context;
    private static String appId = "";

    public static void init(Context ctx, String id) {
        // The application Context is kept so a passed Activity is not held for the life of the
        // process; the given Context is used only when it has none.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id != null ? id : "";
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPackageName() {
        return context != null ? context.getPackageName() : "";
    }

    public static String getAppVersion() {
        try {
            // Any failure, including a null Context before init, gives an empty version.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProcessName() {
        // Application.getProcessName exists from API 28; older systems fall back to the package
        // name.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return getPackageName();
    }

    /**
     * 应用标识：包名与版本
     */
    public static String getAppIdentifier() {
        // Example: package a.b at version 1.2 gives "a.b:1.2"; before init both parts are empty,
        // giving ":".
        return getPackageName() + ":" + getAppVersion();
    }
}
