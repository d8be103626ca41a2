package app.tracking;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.analytics.Action;

import app.ads.interstitial.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    private static String trackedLine() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XiaomiAnalytics")) {
            if (item.msg.startsWith("track ")) {
                return item.msg;
            }
        }
        return null;
    }

    @Test
    public void adEventReachesTheVendorAnalyticsTracker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ShadowLog.clear();

        Action action = AnalyticsTracker.buildAction("svc", "http://127.0.0.1/a.png",
                System.currentTimeMillis(), app, "splash", "VIEW", "42", "pkg");
        // The trackers' names are hidden strings (an empty name is refused); the name here stands for one.
        AnalyticsTracker.track("ad_tracker", action);

        for (int i = 0; i < 100 && trackedLine() == null; i++) {
            Thread.sleep(20);
        }
        String line = trackedLine();
        // The parameter keys are hidden too (they fall on one key), so only the arrival is checked.
        assertTrue(line, line != null && line.startsWith("track ad_tracker") && line.contains("Action"));
    }
}
