/*
 * Eager singleton that passes Application, Activity and Context lookups to HostState's manager and
 * holds nothing itself.
 */
package app.config.base.host.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.core.HostState;

/**
 * 宿主环境：Application 与当前 Activity 取自 HostState。
 */
public class HostEnvironment {
    private static final HostEnvironment instance = new HostEnvironment();

    public static HostEnvironment getInstance() {
        return instance;
    }

    public Activity getAdActivity() {
        return HostState.getManager().getAdActivity();
    }

    public Context getAdContext() {
        return HostState.getManager().getAdContext();
    }

    public Application getApplication() {
        return HostState.getManager().getApplication();
    }

    // 打开本应用的系统详情页
    public void openAppDetail() {
        Context ctx = getAdContext();
        // The package: URI selects this app's page in the system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + ctx.getPackageName()));
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
