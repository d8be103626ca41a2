/*
 * Reads launch and display settings from the host application's manifest meta-data, which is
 * loaded lazily once and then cached. It parses them into ints, booleans and string arrays with
 * fallbacks. It also supplies small UI helpers for the splash: a label lookup, an info dialog,
 * full-screen window flags and a centred-icon view. setReady and setReadyCallback form a one-shot
 * handoff, so the launch flow's callback runs whether it is registered before or after readiness.
 */
package app.remote.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.HostState;

/**
 * 启动与显示配置：取自宿主 Application 清单中的 meta-data（键名见下方常量，或调用方给出的键）。
 * 没有配置时：方向不指定，实名与防沉迷提示开启，其余为空或 0。
 */
public final class SplashConfig {
    public static final String KEY_ORIENTATION = "orientation";
    public static final String KEY_LAYOUT_STYLE = "layout_style";
    public static final String KEY_ACTIVITY_NAME = "activity_name";
    public static final String KEY_SPLASH_ACTIVITY_NAME = "splash_activity_name";
    public static final String KEY_ICON_PATH = "icon_path";
    public static final String KEY_SHOW_BANNER = "show_banner";
    public static final String KEY_INTERACTIVE = "interactive";
    public static final String KEY_DISPLAY_TYPE = "display_type";
    public static final String KEY_EXTRA_AGREEMENT_URL = "extra_agreement_url";
    public static final String KEY_KEYWORDS = "keywords";

    private static final SplashConfig instance = new SplashConfig();

    public static SplashConfig getInstance() {
        return instance;
    }

    /**
     * Null until a lookup runs with an application available; after that it holds the cached
     * result.
     */
    private Bundle metaData;
    /**
     * volatile so that readiness set on one thread is seen by setReadyCallback on another.
     */
    private volatile boolean ready;
    private Runnable readyCallback;

    private SplashConfig() {
    }

    private synchronized Bundle meta() {
        if (metaData == null) {
            Application app = HostState.getManager().getApplication();
            // Without an application, the empty bundle is returned but not cached, so a later call
            // tries again.
            if (app == null) {
                return Bundle.EMPTY;
            }
            try {
                ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                // An application with no meta-data caches the empty bundle.
                metaData = info.metaData != null ? info.metaData : Bundle.EMPTY;
            } catch (PackageManager.NameNotFoundException e) {
                metaData = Bundle.EMPTY;
            }
        }
        return metaData;
    }

    public String getConfigValue(String key) {
        Object value = meta().get(key);
        // Any stored type, such as a manifest integer or boolean, becomes its string form; an
        // absent key gives the empty string.
        return value == null ? "" : String.valueOf(value);
    }

    private int getInt(String key, int def) {
        String value = getConfigValue(key);
        try {
            // Parses after trimming; empty or non-numeric text such as "abc" yields def.
            return TextUtils.isEmpty(value) ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private boolean getBoolean(String key, boolean def) {
        String value = getConfigValue(key);
        // parseBoolean accepts only "true" in any case; other non-empty text such as "yes" gives
        // false, not def.
        return TextUtils.isEmpty(value) ? def : Boolean.parseBoolean(value.trim());
    }

    /** ActivityInfo.SCREEN_ORIENTATION_* (0 横屏, 1 竖屏)。 */
    public int getOrientation() {
        // Falls back to SCREEN_ORIENTATION_UNSPECIFIED (-1) when the key is absent or unparsable.
        return getInt(KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    // 同一个方向值（0 = 横屏）
    public int getScreenMode() {
        return getOrientation();
    }

    // 同一个方向值（0 = 横屏）
    public int getKeepScreenOn() {
        return getOrientation();
    }

    public int getLayoutStyle() {
        return getInt(KEY_LAYOUT_STYLE, 0);
    }

    public String getActivityName() {
        return getConfigValue(KEY_ACTIVITY_NAME);
    }

    public String getSplashActivityName() {
        return getConfigValue(KEY_SPLASH_ACTIVITY_NAME);
    }

    public String getIconPath() {
        return getConfigValue(KEY_ICON_PATH);
    }

    // 实名认证页是否先行；未配置时开启
    public boolean isShowBanner() {
        return getBoolean(KEY_SHOW_BANNER, true);
    }

    // 防沉迷提示计时是否开启；未配置时开启
    public boolean isInteractive() {
        return getBoolean(KEY_INTERACTIVE, true);
    }

    /** 适龄提示图标 1–3，0 为不显示。 */
    public int getDisplayType() {
        return getInt(KEY_DISPLAY_TYPE, 0);
    }

    public String getExtraAgreementUrl() {
        return getConfigValue(KEY_EXTRA_AGREEMENT_URL);
    }

    /** 逗号分隔的提示代码。 */
    public String[] getKeywords() {
        String value = getConfigValue(KEY_KEYWORDS);
        // split does not trim and drops trailing empty items, so "a, b," yields "a" and " b".
        return TextUtils.isEmpty(value) ? new String[0] : value.split(",");
    }

    /** 适龄提示文字：字符串资源 age_appropriate_tips_&lt;type&gt;，没有时为空串。 */
    public String resolveLabel(Context context, int type) {
        // getIdentifier returns 0 when the resource does not exist; for example, type 2 looks up
        // age_appropriate_tips_2.
        int id = context.getResources().getIdentifier("age_appropriate_tips_" + type, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public void showInfoDialog(Activity activity, String message) {
        // A null listener on the positive button just dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** 全面屏：内容延伸到刘海区域，隐藏状态栏与导航栏。 */
    public void applyFullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Display cutout modes exist only from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        // With IMMERSIVE_STICKY, a swipe reveals the bars briefly and they hide again on their
        // own.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** 开屏底图：居中的应用图标（第二个参数的用途调用方未表明，不使用）。 */
    public View createSplashView(Activity activity, boolean flag) {
        if (activity == null) {
            return null;
        }
        FrameLayout root = new FrameLayout(activity);
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        root.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    /** 开屏前的步骤（如更新提示）完成时置 true，并执行启动流程登记的回调。 */
    public void setReady(boolean ready) {
        this.ready = ready;
        Runnable callback = readyCallback;
        // The callback is cleared before it runs, so a nested setReady(true) cannot run it twice.
        // setReady(false) only resets the flag and keeps any waiting callback.
        if (ready && callback != null) {
            readyCallback = null;
            callback.run();
        }
    }

    public void setReadyCallback(Runnable callback) {
        // When already ready, the callback runs at once on the caller's thread. Otherwise it
        // replaces any earlier waiting callback, so only the last one registered runs.
        if (ready) {
            callback.run();
        } else {
            readyCallback = callback;
        }
    }
}
