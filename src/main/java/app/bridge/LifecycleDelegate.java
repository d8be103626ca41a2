/*
 * Passes a host activity's lifecycle callbacks on to a LifecycleRegistry and to SdkBootstrap, so
 * one object can serve as the host's Lifecycle. The create, start, resume, pause, stop and destroy
 * methods move the registry with the matching event. onCreate stores the activity that onDestroy
 * later passes on. On resume and on new intents, handleDeeplink gathers extras and URI query
 * parameters and hands them to AdController. maybeShowAd asks the ad manager to check foreground
 * state when resuming, unless the hide flag is 1.
 */
package app.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.lib.text.codec.strings.ByteStringDecoder;
import app.lib.text.codec.strings.StringDecoder;
import app.assets.util.AppLog;
import app.remote.config.SplashConfig;
import app.core.SdkBootstrap;
import app.core.StatsReporter;

import java.util.HashMap;
import java.util.Set;

/**
 * 生命周期委托
 */
public class LifecycleDelegate {
    public androidx.lifecycle.LifecycleRegistry registry;
    /**
     * Set in onCreate; it stays null until then, and onDestroy passes it on as it is.
     */
    private Activity activity;

    /**
     * 实例化生命周期委托
     *
     * @param owner 生命周期宿主
     */
    public LifecycleDelegate(androidx.lifecycle.LifecycleOwner owner) {
        registry = new androidx.lifecycle.LifecycleRegistry(owner);
    }

    public void onStop() {
        // Only the registry is moved here; SdkBootstrap gets no stop call.
        registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
    }

    /**
     * 处理 deeplink 打开
     */
    public final void handleDeeplink(Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        ComponentName componentName = intent.getComponent();
        // Only intents aimed at a component whose class name contains the icon path from
        // SplashConfig are read.
        if (componentName != null && componentName.getClassName().contains(SplashConfig.getInstance().getIconPath())) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            // extras
            HashMap<String, String> params = new HashMap<>();
            for (String key : extras.keySet()) {
                AppLog.debug(StringDecoder.decode(new byte[]{}, 214), ByteStringDecoder.decode(new byte[]{}, 140) + key + ByteStringDecoder.decode(new byte[]{}, 85) + extras.get(key));
                // getString gives null for values that are not Strings, so such keys are still
                // added with a null value.
                String value = extras.getString(key);
                params.put(key, value);
            }
            Uri uri = intent.getData();
            if (uri != null) {
                // query
                Set<String> names = uri.getQueryParameterNames();
                for (String key : names) {
                    // For a repeated key, getQueryParameter gives only the first value.
                    String value = uri.getQueryParameter(key);
                    params.put(key, value);
                    AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 199), ByteStringDecoder.decode(new byte[]{}, 152) + key + ByteStringDecoder.decode(new byte[]{}, 53) + value);
                }
            }
            // An intent with no extras entries and no query parameters leaves the AdController
            // parameters untouched.
            if (params.size() > 0) {
                AdController.getInstance().setDeeplinkParams(params);
            }
        }
    }

    /**
     * 根据开关尝试显示广告
     */
    public void maybeShowAd(boolean resume) {
        int hideAdFlag = AdController.getInstance().getHideAdFlag();
        // With resume true and a flag of 0, the check runs; a flag of 1 or resume false skips it.
        if (resume && hideAdFlag != 1) {
            // 显示
            ad.core.manager.AdController.getManager().checkForegroundState();
        }
    }

    /**
     * Callers observe lifecycle changes through this registry.
     */
    public androidx.lifecycle.Lifecycle getLifecycle() {
        return registry;
    }

    public void onStart() {
        registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START);
        AppLog.debug(StringDecoder.decode(new byte[]{}, 159), ByteStringDecoder.decode(new byte[]{}, 247));
    }

    public void onCreate(Bundle savedInstanceState, Activity context) {
        // The registry moves before the activity is stored and the SDK is called.
        registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_CREATE);
        activity = context;
        SdkBootstrap.onActivitySaveState(context);
        StatsReporter.setLevel(4);
        // 全面屏配置
        SplashConfig.getInstance().applyFullScreen(context);
    }

    public void onPause(Activity context) {
        registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
        // Pause is forwarded under the SDK's onActivityStopped2 call.
        SdkBootstrap.onActivityStopped2(context);
    }


    /**
     * 将 onActivityResult 转交给 SdkBootstrap
     *
     * @param context     对应activity
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        onActivityResult中传递的data值
     */
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        SdkBootstrap.onActivityResult(context, requestCode, resultCode, data);
    }


    public void onNewIntent(Activity context, Intent intent) {
        // The SDK sees the new intent before its deeplink parameters are read.
        SdkBootstrap.onNewIntent(context, intent);
        AppLog.debug(StringDecoder.decode(new byte[]{}, 18), ByteStringDecoder.decode(new byte[]{}, 157) + intent);
        handleDeeplink(intent);
    }

    public void onResume(Activity context) {
        registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME);
        SdkBootstrap.onActivityStarted2(context);
        AppLog.debug(StringDecoder.decode(new byte[]{}, 213), ByteStringDecoder.decode(new byte[]{}, 220));
        // This runs on every resume, so the parameters in the activity's intent are handed over
        // again each time.
        handleDeeplink(context.getIntent());
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY);
        // If onCreate never ran, this passes null.
        SdkBootstrap.onActivityDestroy(activity);
    }

    /**
     * Does nothing.
     */
    public void onCleanup() {
    }
}
