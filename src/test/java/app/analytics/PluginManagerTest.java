package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.milevio.UmengAnalyticsTracker;

import app.assets.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    /** A tracker as the config bundle would name one; it keeps the events that reach it. */
    public static class RecordingTracker extends AnalyticsTracker {
        static final List<String> events = new ArrayList<>();

        @Override public boolean init(Context context) { return true; }
        @Override public void event(Context context, String event) { }
        @Override public void event(Context context, String event, String label) { }
        @Override public void event(Context context, String event, HashMap<String, String> values) { events.add(event + values); }
        @Override public void pay(double money, double coin, int source) { }
        @Override public void pay(double money, String item, int number, double price, int source) { }
        @Override public void onCreate(Activity activity) { }
        @Override public void onDestroy(Activity activity) { }
        @Override public void onPause(Activity activity) { }
        @Override public void onResume(Activity activity) { }
        @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
    }

    // The bundle that names the trackers is hidden; load them by class name as the bundle would.
    private static void load(PluginManager manager, String className) throws Exception {
        Method loadPlugin = PluginManager.class.getDeclaredMethod("loadPlugin", String.class);
        loadPlugin.setAccessible(true);
        assertTrue((Boolean) loadPlugin.invoke(manager, className));
    }

    @Test
    public void eventReachesEveryLoadedTrackerAndTheCounters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.init(app);
        PluginManager manager = PluginManager.getInstance();
        manager.applicationAttachBaseContext(app, app);
        load(manager, UmengAnalyticsTracker.class.getName());
        load(manager, RecordingTracker.class.getName());
        RecordingTracker.events.clear();
        ShadowLog.clear();

        // The counted event's name and its id key are hidden strings; they stand here as "".
        HashMap<String, String> params = new HashMap<>();
        params.put("", "banner");
        int before = manager.queryAdTypeDisPlayCount("banner");
        manager.event("", params);

        assertEquals("[{=banner}]", RecordingTracker.events.toString());
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").get(0).msg.startsWith("onEventObject"));
        assertTrue(manager.queryAdTypeDisPlayCount("banner") > before);
    }

    @Test
    public void usageTimeAccumulatesAcrossResumeAndPause() {
        PrefsStore.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        PluginManager manager = PluginManager.getInstance();
        UsageTimeTracker tracker = LifecycleDispatcher.getShared().listeners.get(0);
        long before = tracker.sessionSeconds;

        manager.activityOnResume(activity);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        manager.activityOnPause(activity);
        manager.activityOnResume(activity);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        manager.activityOnPause(activity);

        assertEquals(before + 8, tracker.sessionSeconds);
    }
}
