/*
 * Checks that the analytics dispatcher passes activity resume and pause, a logged event and an
 * in-app payment to each adapter loaded into it. A recording adapter and the Umeng adapter are
 * loaded by class name through the dispatcher's private loadPlugin. Calls then enter through
 * UmengBridge and SdkFacade, and the test compares the recording adapter's call list and the first
 * MobclickAgent and UMGameAgent log lines.
 */
package com.evtelin.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.app.analytics.UmengAnalytics;
import com.talmetec.SdkFacade;

import app.analytics2.AnalyticsAdapter;
import app.analytics2.UmengBridge;
import app.assets.util.LaunchCounter;

import app.assets.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsDispatcherTest {

    /** An adapter as the config bundle would name one; it keeps the calls that reach it. */
    public static class RecordingAdapter extends AnalyticsAdapter {
        /**
         * Static because the adapter instance is built inside the dispatcher from its class name,
         * so this list is the test's only view of it; it outlives each test and must be cleared
         * before use.
         */
        static final List<String> calls = new ArrayList<>();

        @Override public void applicationAttachBaseContext(Application app) { }
        @Override public void applicationOnCreate(Application app) { }
        @Override public boolean init(Context context) { calls.add("init"); return true; }
        @Override public void setDebugMode(boolean enabled) { }
        @Override public void setOpenGLContext(GL10 gl) { }
        @Override public void setPlayerLevel(int level) { }
        @Override public void startLevel(String level) { }
        @Override public void failLevel(String level, String reason) { }
        @Override public void finishLevel(String level, String subLevel) { }
        @Override public void pay(double amount, String item, int packageId, double price, int count) { }
        /**
         * Only this three-argument pay records, so recordIapPayment(6.0, 60.0, 1) must land here
         * to produce "pay 6.0 60.0 1".
         */
        @Override public void pay(double price, double amount, int packageId) { calls.add("pay " + price + " " + amount + " " + packageId); }
        @Override public void buy(String item, int packageId, double price) { }
        @Override public void use(String item, int packageId, double amount) { }
        @Override public void bonus(String item, int packageId, double price, int count) { }
        @Override public void bonus(double price, int count) { }
        @Override public void profileSignIn(String uid) { }
        @Override public void profileSignIn(String provider, String uid) { }
        @Override public void profileSignOff() { }
        @Override public void event(Context context, String eventId) { calls.add("event " + eventId); }
        @Override public void event(Context context, String eventId, String label) { }
        @Override public void eventValue(Context context, String eventId, HashMap<String, String> attrs, int duration) { }
        @Override public void event(Context context, String eventId, HashMap<String, String> attrs) { calls.add("event " + eventId + attrs); }
        @Override public void onPause(Activity activity) { calls.add("pause"); }
        @Override public void onResume(Activity activity) { calls.add("resume"); }
        @Override public void onCreate(Activity activity) { }
        @Override public void onDestroy(Activity activity) { }
        @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
    }

    // The bundle that names the adapters is hidden; load them by class name as the bundle would.
    private static void load(AnalyticsDispatcher dispatcher, String className, Context context) throws Exception {
        // setAccessible lifts the private access check; an exception thrown inside loadPlugin
        // arrives wrapped in InvocationTargetException and fails the test.
        Method loadPlugin = AnalyticsDispatcher.class.getDeclaredMethod("loadPlugin", String.class, Context.class);
        loadPlugin.setAccessible(true);
        loadPlugin.invoke(dispatcher, className, context);
    }

    @Test
    public void fansLifecycleEventsAndPayToItsAdapters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.init(app);
        // The test relies on SdkFacade and UmengBridge reaching this same dispatcher instance, so
        // that the adapters loaded here receive their calls.
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance();
        load(dispatcher, RecordingAdapter.class.getName(), app);
        load(dispatcher, UmengAnalytics.class.getName(), app);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        UmengBridge bridge = new UmengBridge();
        bridge.init(app);
        // Cleared after setup so the init call and any earlier log lines are dropped, and only the
        // four calls below are compared.
        RecordingAdapter.calls.clear();
        ShadowLog.clear();

        bridge.onResume(activity);
        bridge.onPause(activity);
        // Every event is "prefixed" while the prefix is a hidden string (""): it carries the launch count.
        SdkFacade.logEvent("level_up");
        SdkFacade.recordIapPayment(6.0, 60.0, 1);

        // Read rather than fixed, because the event's attribute value is the launch count, which
        // depends on earlier launches.
        String count = String.valueOf(LaunchCounter.getInstance().getCount());
        // The list also fixes the order: with a count of 1 it must read [resume, pause, event
        // level_up{=1}, pay 6.0 60.0 1].
        assertEquals("[resume, pause, event level_up{=" + count + "}, pay 6.0 60.0 1]", RecordingAdapter.calls.toString());
        // ShadowLog captures android.util.Log output; the first line under each tag shows that the
        // Umeng adapter saw the resume and the payment.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").get(0).msg.startsWith("onResume"));
        assertTrue(ShadowLog.getLogsForTag("UMGameAgent").get(0).msg.startsWith("pay 6.0 60.0"));
    }
}
