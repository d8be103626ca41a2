/*
 * attachBaseContext sets up HostState, PrefsStore and FileRegistry before loading plugins, so the
 * plugin hooks and SdkBootstrap run after them. onCreate then starts WorkManager, AppContext and
 * an activity lifecycle listener before the plugins' and SdkBootstrap's create hooks. In both
 * phases the plugins run in priority order before SdkBootstrap. Only resume, pause and destroy
 * events reach HostState.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.xn.plugin.ApplicationPlugin;

import app.ads.interstitial.AppContext;
import app.assets.util.AppLog;
import app.assets.util.FileRegistry;
import app.assets.util.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 宿主 Application：保存 Application 与前台/最近 Activity，初始化存储、广告上下文和 WorkManager，
 * 按优先级调用应用插件，并把应用与 Activity 生命周期交给 SdkBootstrap。
 */
public class HostApplication extends Application {
    private static final String TAG = "HostApplication";
    // 应用插件（插件宿主框架按类名创建）；创建失败的记录日志后跳过
    private static final String[] PLUGINS = {"com.belvelor.SdkBootstrap"};
    /**
     * Filled and sorted once in attachBaseContext; onCreate reuses the same order.
     */
    private final List<ApplicationPlugin> plugins = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // HostState is initialized before every other step in this method.
        HostState.getManager().init(this);
        PrefsStore.init(this);
        FileRegistry.register(this);
        loadPlugins();
        for (ApplicationPlugin plugin : plugins) {
            // Plugins receive the raw base context as well as this Application.
            plugin.onAttachBaseContext(this, base);
        }
        SdkBootstrap.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Initializing a second time throws IllegalStateException, which is logged below and
            // does not stop startup.
            WorkManager.initialize(this, new Configuration.Builder().build());
        } catch (IllegalStateException e) {
            // 同一进程里再次创建 Application 时（如测试宿主）WorkManager 已初始化
            AppLog.warn(TAG, "WorkManager: " + e.getMessage());
        }
        AppContext.init(this);
        // Registered before the plugin onCreate hooks, so activities those hooks start are
        // tracked.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                HostState.getManager().onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                HostState.getManager().onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                HostState.getManager().onActivityDestroyed(activity);
            }
        });
        for (ApplicationPlugin plugin : plugins) {
            plugin.onApplicationCreate(this);
        }
        SdkBootstrap.onApplicationCreate(this);
    }

    // 高优先级先调用
    private void loadPlugins() {
        for (String name : PLUGINS) {
            try {
                // newInstance needs a public no-argument constructor. Any failure, including a
                // missing class or a class of the wrong type, is logged and that plugin is
                // skipped.
                plugins.add((ApplicationPlugin) Class.forName(name).newInstance());
            } catch (Throwable e) {
                AppLog.warn(TAG, "plugin not loaded: " + name + " (" + e + ")");
            }
        }
        Collections.sort(plugins, new Comparator<ApplicationPlugin>() {
            @Override
            public int compare(ApplicationPlugin a, ApplicationPlugin b) {
                // The arguments are reversed to sort by descending priority, so priorities 1, 5, 3
                // run as 5, 3, 1. The sort is stable, so equal priorities keep their list order.
                return Integer.compare(b.getPriority(), a.getPriority());
            }
        });
    }
}
