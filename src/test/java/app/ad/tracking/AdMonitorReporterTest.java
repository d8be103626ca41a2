package app.ad.tracking;

import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdMonitorReporterTest {

    private static String trackedLine(String part) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg != null && item.msg.startsWith("track ") && item.msg.contains(part)) {
                    return item.msg;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    // A click is sent to the tracker as an ad action carrying the ad's click monitor URLs.
    @Test
    public void clickEventCarriesClickMonitorUrls() throws Exception {
        BaseAdInfo ad = GsonHolder.b().fromJson("{\"id\":5,\"adPassBack\":\"pb\","
                + "\"clickMonitorUrls\":[\"http://127.0.0.1/c1\",\"http://127.0.0.1/c2\"],"
                + "\"viewMonitorUrls\":[\"http://127.0.0.1/v\"]}", BaseAdInfo.class);
        AdMonitorReporter<BaseAdInfo> reporter = new AdMonitorReporter<>(RuntimeEnvironment.getApplication(), "t1");

        reporter.trackAsync(AdEvent.CLICK, ad, new AdEventParams());

        String line = trackedLine("CLICK");
        assertTrue(String.valueOf(line), line != null && line.contains("http://127.0.0.1/c1")
                && line.contains("http://127.0.0.1/c2") && !line.contains("http://127.0.0.1/v"));
    }
}
