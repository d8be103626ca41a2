/*
 * Lazily created singleton that is also an ActivityLifecycleCallbacks. The first getInstance
 * registers it with the Application; after that, onActivityCreated records the first activity and
 * onActivityDestroyed clears it. Activities created before that first call are never seen.
 * getTopActivity does not use this state and reads from HostState instead.
 */
package app.ad.cache;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import app.ads.interstitial.AppContext;
import app.core.HostState;

/**
 * 记下应用的第一个创建的页面（启动页）；当前在前台的页面由宿主环境（HostState）记录。
 * 第一次取实例时在 Application 上注册生命周期回调。
 */
public final class LaunchActivityHolder implements Application.ActivityLifecycleCallbacks {
    private static volatile LaunchActivityHolder instance;

    /**
     * A weak reference, so this process-long holder does not keep a finished launch activity
     * alive.
     */
    private WeakReference<Activity> launchActivity;

    private LaunchActivityHolder() {
    }

    public static LaunchActivityHolder getInstance() {
        // Double-checked locking: the volatile field makes the fully registered holder visible to
        // other threads.
        if (instance == null) {
            synchronized (LaunchActivityHolder.class) {
                if (instance == null) {
                    LaunchActivityHolder holder = new LaunchActivityHolder();
                    // The holder is registered before it is published, so any caller that sees the
                    // instance gets callbacks already hooked up.
                    AppContext.getApplication().registerActivityLifecycleCallbacks(holder);
                    instance = holder;
                }
            }
        }
        return instance;
    }

    public Activity getLaunchActivity() {
        return launchActivity == null ? null : launchActivity.get();
    }

    public Activity getTopActivity() {
        return HostState.getManager().getAdActivity();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set only while empty. Later activities are ignored until the recorded one is destroyed
        // or collected; then the next activity created takes its place.
        if (getLaunchActivity() == null) {
            launchActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Identity comparison: destroying any other activity leaves the record unchanged.
        if (getLaunchActivity() == activity) {
            launchActivity = null;
        }
    }
}
