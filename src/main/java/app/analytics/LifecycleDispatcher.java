/*
 * Relays activity lifecycle stages to usage-time trackers and hands events and a persisted flag on
 * to sync and preference storage. A single shared instance comes from BaseManager.getInstance.
 * PluginManager calls it after its own plugins: create maps to onStart, resume to startTiming,
 * pause to flushTime and destroy to onStop, the last only for the activity named by SplashConfig.
 * The constructor registers one UsageTimeTracker under key 0, so each loop reaches that tracker
 * unless callers add more to the public map. init starts SyncManager.
 */
package app.analytics;

import android.app.Activity;
import android.text.TextUtils;

import app.common.text.codec.decoder.ByteStringDecoder;
import app.common.text.codec.decoder.StringDecoder;
import app.sync.SyncManager;
import app.manager.BaseManager;
import app.assets.util.AppLog;
import app.assets.util.PrefsStore;
import app.remote.config.SplashConfig;

import java.util.Collection;
import java.util.HashMap;

public class LifecycleDispatcher extends BaseManager {
    /**
     * Keyed by integer. HashMap value order is unspecified, so with several trackers the order in
     * which they are called is not fixed.
     */
    public final HashMap<Integer, UsageTimeTracker> listeners;

    public static LifecycleDispatcher getShared() {
        return (LifecycleDispatcher) getInstance(LifecycleDispatcher.class);
    }

    public void onPause() {
        if (this.listeners.size() > 0) {
            Collection<UsageTimeTracker> collection = this.listeners.values();
            for (UsageTimeTracker usageTimeTracker : collection) {
                usageTimeTracker.flushTime();
            }
        }
    }

    public void onCreate() {
        if (this.listeners.size() > 0) {
            Collection<UsageTimeTracker> collection = this.listeners.values();
            for (UsageTimeTracker usageTimeTracker : collection) {
                usageTimeTracker.onStart();
            }
        }
    }

    public void onDestroy(Activity activity) {
        // A null activity is ignored rather than stopping any tracker.
        if (null != activity) {
            // Trackers are only stopped when the configured activity is destroyed
            if (TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getActivityName())) {
                if (this.listeners.size() > 0) {
                    AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 137), ByteStringDecoder.decode(new byte[]{}, 123));
                    Collection<UsageTimeTracker> collection = this.listeners.values();
                    for (UsageTimeTracker usageTimeTracker : collection) {
                        usageTimeTracker.onStop();
                    }
                }
            }
        }
    }

    /**
     * Stores the value in PrefsStore. PluginManager calls this both from its own setActiveFlag and
     * when getActiveFlag reads a value from SplashConfig.
     */
    public void setActiveFlag(int i2) {
        PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 145), i2);
    }

    public void event(String str, HashMap<String, String> hashMap) {
        // The name and the map received here go straight to SyncManager.dispatch; PluginManager
        // reaches this through keyBehaviorEvent.
        SyncManager.getInstance().dispatch(str, hashMap);
    }

    public void onResume() {
        if (this.listeners.size() > 0) {
            Collection<UsageTimeTracker> collection = this.listeners.values();
            for (UsageTimeTracker usageTimeTracker : collection) {
                usageTimeTracker.startTiming();
            }
        }
    }

    public void init() {
        SyncManager.getInstance().start();
    }

    public LifecycleDispatcher() {
        new HashMap();
        new HashMap();
        this.listeners = new HashMap<>();
        // 使用时长统计：这里登记唯一的计时器（原代码没有任何地方填充 listeners）
        this.listeners.put(0, new UsageTimeTracker());
    }
}
