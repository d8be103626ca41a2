package ad.banner.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.core.manager.AdTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    // An event tracked before the ad SDK has started is handed on to the feed manager once the start has
    // finished. The event's values sit under hidden keys, so it carries no slot id and the feed load it
    // starts reports one error: that report shows the event got there.
    @Test
    public void eventTrackedBeforeTheSdkStartsIsDispatchedAfterwards() {
        AdTestEnv.start();
        List<String> events = AdTestEnv.recordEvents();
        AdSdkInitializer.instance = null;

        new EventManager().trackEvent("type", "app-1", "action", "feed");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
    }

    // A start that failed (no app id) can be tried again: the second try starts the SDK and answers its caller.
    @Test
    public void sdkStartTriedAgainAfterAFailureAnswers() {
        AdTestEnv.start();
        AdSdkInitializer.instance = null;
        List<String> answers = new ArrayList<>();

        AdSdkInitializer.getInstance().init("", () -> answers.add("first"));
        shadowOf(Looper.getMainLooper()).idle();
        AdSdkInitializer.getInstance().init("app-1", () -> answers.add("second"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[first, second]", answers.toString());
        assertTrue(AdSdkInitializer.getInstance().isInitialized());
    }
}
