/*
 * Prepares the shared state the ad code expects at startup and gives the tests helpers for reading
 * its effects. start initialises preferences, file registry, device info and HostState, clears
 * AdController's event listeners and reports a freshly set-up activity as resumed. recordEvents
 * attaches a listener that writes each callback into a list as a string. adJson builds minimal ad
 * JSON keyed by AdRequest.idKey().
 */
package ad.core.manager;

import android.app.Activity;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.assets.util.FileRegistry;
import app.assets.util.PrefsStore;

import com.abdfqh.bviexn;
import com.device.DeviceInfoHelper;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** What the app's start sets up for the ad code, and a listener that notes the ad events. */
public final class AdTestEnv {
    private AdTestEnv() {
    }

    public static Activity start() {
        Application application = RuntimeEnvironment.getApplication();
        PrefsStore.init(application);
        FileRegistry.register(application);
        DeviceInfoHelper.initialize(application);
        app.core.HostState.getManager().init(application);
        // Clearing here drops recorders left by earlier tests, so a list from recordEvents sees
        // only events that come after it.
        AdController.getManager().eventListeners.clear();
        // setup takes the activity through create, start and resume before it is reported to
        // HostState.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.core.HostState.getManager().onActivityResumed(activity);
        return activity;
    }

    /** The game side's settings (its stand-in reads them from this file). */
    public static android.content.SharedPreferences gameSide() {
        Application application = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE.
        return application.getSharedPreferences(bviexn.FILE, 0);
    }

    public static List<String> recordEvents() {
        final List<String> events = new ArrayList<>();
        // Each callback adds one string: ready:id, closed:id, progress:id:type, or the log's name
        // and id, for example ERROR:8.
        AdController.getManager().appendEventListener(new AdController.AdEventListener() {
            @Override
            public void onAdReady(AdRequest ad) {
                events.add("ready:" + ad.getId());
            }

            @Override
            public void onAdClosed(AdRequest ad) {
                events.add("closed:" + ad.getId());
            }

            @Override
            public void onAdProgress(AdRequest ad, int type) {
                events.add("progress:" + ad.getId() + ":" + type);
            }

            @Override
            public void onAdEvent(AdRequest ad, AdLog log, EventRecord record) {
                events.add(log + ":" + ad.getId());
            }
        });
        return events;
    }

    public static String adJson(int id, String more) {
        // With id 9 and extra ,"unit_id":"slot-9" this gives {"KEY":"9","unit_id":"slot-9"}, where
        // KEY is AdRequest.idKey(); the id is a quoted string, and the extra must be empty or
        // start with a comma.
        return "{\"" + AdRequest.idKey() + "\":\"" + id + "\"" + more + "}";
    }
}
