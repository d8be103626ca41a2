/*
 * Shows two splash ads through SplashAdController in the container of a real activity and records
 * each listener callback, in order, in one list. The ad with id 41 has no local image path. The ad
 * with id 42 has one set, so it gets as far as rendering. The main looper is idled before the
 * check, and the expected list holds a failure code for each ad, followed by renderFailed.
 */
package app.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ads.interstitial.AppContext;

@RunWith(RobolectricTestRunner.class)
public class SplashAdControllerTest {

    /**
     * Builds a listener that adds one short label per callback to the shared list, so both ads
     * write into one ordered record, with the error code attached to load failures.
     */
    private static SplashAd.SplashAdListener recorder(final List<String> events) {
        return new SplashAd.SplashAdListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdDismissed() { events.add("dismissed"); }
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdLoadFailed(int errorCode, String errorMsg) { events.add("failed " + errorCode); }
            public void onAdRenderFailed() { events.add("renderFailed"); }
        };
    }

    // The splash needs its cached image; its template layout is found by a resource type whose name is a
    // hidden string, so with an image the render stops there and reports the failure.
    @Test
    public void splashWithoutImageFailsAndTemplateLookupStopsRender() {
        // Reset to null before init, so no context left over from an earlier test is kept.
        AppContext.appContext = null;
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // A thread-safe list, because callbacks may be added from a thread other than the test's.
        List<String> events = new CopyOnWriteArrayList<>();

        new SplashAdController().showAd(GsonHolder.b().fromJson("{\"id\":41}", BaseAdInfo.class), container,
                recorder(events));
        BaseAdInfo withImage = GsonHolder.b().fromJson("{\"id\":42}", BaseAdInfo.class);
        withImage.setImgLocalPath("/tmp/splash.png");
        new SplashAdController().showAd(withImage, container, recorder(events));
        // Runs the callbacks posted to the main looper; without this step, posted events would be
        // missing from the list.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[failed 3000, failed 3001, renderFailed]", events.toString());
    }
}
