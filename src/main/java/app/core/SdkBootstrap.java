/*
 * Fans Application and game-Activity lifecycle calls out to whichever listeners ServiceLocator
 * holds at the moment of each call. attachBaseContext and onApplicationCreate run before consent.
 * init runs once after consent: it sets the privacy flag, hands the ready callback to the start
 * module and initializes each listener. The Activity hooks then forward create, resume, pause and
 * destroy to every listener, and create, resume and pause also reach the event tracker's own
 * methods. Activity results and new intents go only to the intent listener.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.ads.interstitial.AppContext;
import app.assets.util.AppLog;
import app.bridge.AdManager2;
import app.callback.ReadyCallback;
import app.listener.AppLifecycleListener;
import app.locator.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * 生命周期分发：把 Application 与游戏主 Activity 的生命周期交给 ServiceLocator 找到的各个监听者
 * （统计插件、广告、支付、启动模块、第二统计管线）。init 在用户同意隐私协议后调用一次。
 */
public final class SdkBootstrap {
    private static final String TAG = "SdkBootstrap";
    /**
     * Set by the first init call and never reset here, so later init calls return at once.
     */
    private static boolean inited = false;

    private SdkBootstrap() {
    }

    /**
     * Builds a fresh list on every call, in a fixed order: activity lifecycle, config, app start,
     * intent, event tracker. Null slots are dropped, so a slot filled later is included from the
     * next dispatch on.
     */
    private static List<AppLifecycleListener> listeners() {
        List<AppLifecycleListener> list = new ArrayList<>();
        AppLifecycleListener[] all = {ServiceLocator.activityLifecycle, ServiceLocator.configListener,
                ServiceLocator.appStartListener, ServiceLocator.intentListener, ServiceLocator.eventTracker};
        for (AppLifecycleListener l : all) {
            if (l != null) {
                list.add(l);
            }
        }
        return list;
    }

    public static void attachBaseContext(Application app, Context base) {
        for (AppLifecycleListener l : listeners()) {
            l.attachBaseContext(app, base);
            // warmUp runs right after that same listener's attachBaseContext, not after all
            // listeners are attached.
            l.warmUp();
        }
        // The event tracker is also in the list, so it has already received attachBaseContext and
        // warmUp before prepare is called.
        if (ServiceLocator.eventTracker != null) {
            ServiceLocator.eventTracker.prepare();
        }
    }

    public static void onApplicationCreate(Application app) {
        // 等待隐私同意结果的是广告桥 AdManager2：先创建它，协议页的结果才有人接收
        AdManager2.getInstance();
        for (AppLifecycleListener l : listeners()) {
            l.onApplicationCreate(app);
        }
    }

    /** 同意隐私协议后初始化；启动模块的就绪回调须在其 init 之前设置 */
    public static synchronized void init(Context context, ReadyCallback ready) {
        if (inited) {
            return;
        }
        inited = true;
        AppLog.debug(TAG, "init after consent");
        AppContext.setPrivacyAgreed(true);
        if (ServiceLocator.appStartListener != null) {
            ServiceLocator.appStartListener.setReadyCallback(ready);
        }
        // The intent listener gets initialize instead of init; every other listener gets init, in
        // listeners() order.
        for (AppLifecycleListener l : listeners()) {
            if (l == ServiceLocator.intentListener) {
                ServiceLocator.intentListener.initialize(context);
            } else {
                l.init(context);
            }
        }
        if (ServiceLocator.pluginHost != null) {
            ServiceLocator.pluginHost.initialize(context);
        }
        // Without a start module the ready callback fires here, after all init work; when there is
        // one, the callback was handed over above and is not fired here.
        if (ServiceLocator.appStartListener == null && ready != null) {
            ready.onReady();
        }
    }

    // 游戏主 Activity 的 onCreate（LifecycleDelegate）
    public static void onActivitySaveState(Activity activity) {
        for (AppLifecycleListener l : listeners()) {
            l.onActivityCreate(activity);
        }
        // The event tracker receives both the generic onActivityCreate from the loop and its own
        // onCreate.
        if (ServiceLocator.eventTracker != null) {
            ServiceLocator.eventTracker.onCreate(activity);
        }
    }

    // 游戏主 Activity 的 onResume
    public static void onActivityStarted2(Activity activity) {
        for (AppLifecycleListener l : listeners()) {
            l.onActivityResume(activity);
        }
        // As with create, the tracker gets the loop's onActivityResume and then its own onResume.
        if (ServiceLocator.eventTracker != null) {
            ServiceLocator.eventTracker.onResume(activity);
        }
    }

    // 游戏主 Activity 的 onPause
    public static void onActivityStopped2(Activity activity) {
        for (AppLifecycleListener l : listeners()) {
            l.onActivityPause(activity);
        }
        if (ServiceLocator.eventTracker != null) {
            ServiceLocator.eventTracker.onPause(activity);
        }
    }

    // 游戏主 Activity 的 onDestroy
    public static void onActivityDestroy(Activity activity) {
        for (AppLifecycleListener l : listeners()) {
            l.onActivityDestroy(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (ServiceLocator.intentListener != null) {
            ServiceLocator.intentListener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    // activity 可为 null（启动页被重新带到前台时）
    public static void onNewIntent(Activity activity, Intent intent) {
        AppLog.debug(TAG, "new intent " + intent);
        // Only the intent is forwarded, so a null activity is never passed on.
        if (ServiceLocator.intentListener != null) {
            ServiceLocator.intentListener.onNewIntent(intent);
        }
    }
}
