/*
 * Drives InterstitialAdManager through a full load, show and close cycle on a Robolectric
 * activity, and through a load that has no slot id. Setup and event capture come from AdTestEnv.
 * The main looper is idled after each step so that posted work runs before the checks. Outcomes
 * are read from the recorded event strings, the ad's state, AdController's showCount and the
 * game-side preferences.
 */
package ad.banner.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import ad.core.manager.AdController;
import ad.core.manager.AdLog;
import ad.core.manager.AdRequest;
import ad.core.manager.AdTestEnv;
import ad.core.manager.NativeAdHost;
import ads.cache.config.AdKeyCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    /**
     * Minimal host that only returns the given activity; click callbacks do nothing.
     */
    private static NativeAdHost host(final Activity activity) {
        return new NativeAdHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void handleClick(View view, String str) {
            }
        };
    }

    @Test
    public void interstitialIsLoadedShownAndClosedThroughTheMediationSdk() {
        Activity activity = AdTestEnv.start();
        List<String> events = AdTestEnv.recordEvents();
        AdRequest ad = new AdRequest(AdKeyCache.parseJsonMap(AdTestEnv.adJson(9, ",\"unit_id\":\"slot-9\"")));
        InterstitialAdManager manager = new InterstitialAdManager();
        // showCount is kept as a baseline so the checks compare against it rather than against a
        // fixed number.
        int shown = AdController.getManager().showCount;

        manager.loadAd(ad);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());

        manager.showAd(ad, host(activity));
        // idleFor also runs tasks posted with delays of up to 500 ms, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(AdRequest.STATE_SHOWN, ad.getState());
        assertEquals(shown + 1, AdController.getManager().showCount);

        // The close view is found by its tag anywhere in the activity's decor view.
        activity.getWindow().getDecorView().findViewWithTag("ad_close").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Closing is expected to give a progress event of TYPE_CLOSE and then closed, to bring
        // showCount back to the baseline and to return the ad to STATE_READY so it can be shown
        // again.
        assertEquals(Arrays.asList("ready:9", "progress:9:" + AdRequest.TYPE_CLOSE, "closed:9"), events);
        assertEquals(shown, AdController.getManager().showCount);
        assertEquals(AdRequest.STATE_READY, ad.getState());
    }

    @Test
    public void loadWithoutSlotIdReportsTheErrorToTheGameSide() {
        AdTestEnv.start();
        List<String> events = AdTestEnv.recordEvents();
        // An empty extra gives JSON with only the id, so no unit_id is set.
        AdRequest ad = new AdRequest(AdKeyCache.parseJsonMap(AdTestEnv.adJson(10, "")));

        new InterstitialAdManager().loadAd(ad);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(AdLog.ERROR + ":10"), events);
        // The error's ordinal is expected under event_10 in the game-side file; -1 would mean
        // nothing was written.
        assertEquals(AdLog.ERROR.ordinal(), AdTestEnv.gameSide().getInt("event_10", -1));
    }
}
