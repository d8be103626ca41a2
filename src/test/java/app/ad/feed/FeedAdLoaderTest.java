/*
 * Tests FeedAdLoader by setting its adInfo directly from JSON, which skips loading, and calling
 * showAd into a FrameLayout in a built activity. The first test taps views of the rendered ad and
 * checks the listener events and that closing removes the ad view. The second starts a loopback
 * HttpServer that records request paths and answers 204. It then checks which play monitor URLs
 * are hit when one loader shows a video ad and then an image ad.
 */
package app.ad.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ads.interstitial.AppContext;

@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {

    // A loaded feed ad is rendered into the container; a tap on it is a click, the last row closes it.
    @Test
    public void feedAdRendersClicksAndCloses() {
        AppContext.appContext = null;
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        FeedAdLoader loader = new FeedAdLoader();
        loader.adInfo = GsonHolder.b().fromJson("{\"id\":31,\"title\":\"T\",\"summary\":\"S\",\"buttonName\":\"Go\","
                + "\"landingPageUrl\":\"https://127.0.0.1/land\"}", BaseAdInfo.class);
        final List<String> events = new CopyOnWriteArrayList<>();

        loader.showAd(activity, container, new FeedAd.FeedInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClosed() { events.add("closed"); }
            public void onRenderSuccess() { events.add("rendered"); }
            public void onRenderFail(int errorCode, String errorMsg) { events.add("fail"); }
        });
        // The check runs before any idle, so the ad view was added to the container during showAd
        // itself.
        assertEquals(1, container.getChildCount());
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        // The taps depend on the ad view's child order: its first child for the click and its last
        // for the close.
        adView.getChildAt(0).performClick();
        adView.getChildAt(adView.getChildCount() - 1).performClick();
        // Idling runs any work posted by the taps before the events are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // onAdShow is absent from the expected list, so no show callback is counted in this run.
        assertEquals("[rendered, click, closed]", events.toString());
        assertEquals(0, container.getChildCount());
        loader.release();
    }

    // After a video ad, the same loader shows an image ad: no video is started for it, so its play
    // monitor gets no request.
    @Test
    public void imageAdAfterVideoAdReportsNoVideoStart() throws Exception {
        AppContext.appContext = null;
        AppContext.init(RuntimeEnvironment.getApplication());
        final List<String> hits = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().getPath());
            // A 204 status with length -1 sends no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            FeedAdLoader loader = new FeedAdLoader();
            loader.adInfo = GsonHolder.b().fromJson("{\"id\":41,\"videoUrl\":\"" + base + "/v.mp4\","
                    + "\"playMonitorUrls\":[\"" + base + "/video\"]}", BaseAdInfo.class);
            // The video ad is given a local video path, which the image ad below never gets.
            loader.adInfo.setVideoLocalPath("/tmp/v.mp4");
            loader.showAd(activity, container, null);
            // Waits up to about 4 s for the video ad's first monitor request.
            for (int i = 0; i < 200 && hits.isEmpty(); i++) {
                Thread.sleep(20);
            }

            // Replacing adInfo on the same loader keeps whatever state the video ad left; this ad
            // has no videoUrl.
            loader.adInfo = GsonHolder.b().fromJson("{\"id\":42,\"playMonitorUrls\":[\"" + base + "/image\"]}",
                    BaseAdInfo.class);
            loader.showAd(activity, container, null);
            // No event marks the absence of a request, so a fixed 300 ms gives a stray /image
            // request time to arrive.
            Thread.sleep(300);

            assertEquals("[/video]", hits.toString());
            loader.release();
        } finally {
            server.stop(0);
        }
    }
}
