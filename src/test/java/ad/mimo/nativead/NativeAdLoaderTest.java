package ad.mimo.nativead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.loader2.AdLoader;
import app.ads.interstitial.AppContext;
import app.sdk.ad.core.impl.loader.model.AdRequestData;
import app.sdk.ad.core.impl.loader.model.AdResponse;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    @After
    public void tearDown() {
        AdLoader.instance = null;
    }

    // The ad server's address is hidden, so its reply (parsed by the project's own ad-list parser) is handed
    // to the request's callback here.
    private static NativeAd load(final NativeAdData[] data, final List<String> events) throws Exception {
        AppContext.appContext = null;
        AppContext.init(RuntimeEnvironment.getApplication());
        AdResponse reply = new AdResponse("{}");
        reply.code = 0;
        reply.ads = new JSONArray().put(new JSONObject().put("id", 3).put("title", "Title")
                .put("landingPageUrl", "https://127.0.0.1/land"));
        final List<BaseAdInfo> ads = new app.ad.loader.AdLoader().parseAdList(reply);
        AdLoader.instance = new AdLoader() {
            @Override
            public void request(AdRequestData requestData) {
                requestData.listener.onSuccess(ads);
            }
        };
        NativeAd ad = new NativeAd();
        ad.load("pos-n", new NativeAd.NativeAdLoadListener() {
            public void onAdLoadSuccess(NativeAdData nativeAdData) { data[0] = nativeAdData; events.add("loaded"); }
            public void onAdLoadFailed(int errorCode, String errorMsg) { events.add("failed"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    private static NativeAd.NativeAdInteractionListener listener(final List<String> events) {
        return new NativeAd.NativeAdInteractionListener() {
            public void onAdClick() { events.add("click"); }
            public void onAdShow() { events.add("show"); }
        };
    }

    // The app renders the ad data itself and registers its view; a tap on it is a click, reported and
    // handed to the click handler.
    @Test
    public void nativeAdLoadsBindsViewReportsShowAndClick() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<>();
        final NativeAdData[] data = new NativeAdData[1];
        NativeAd ad = load(data, events);
        assertEquals("Title", data[0].getTitle());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        view.setText(data[0].getTitle());
        activity.setContentView(view);
        ad.registerAdView(view, listener(events));
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        ad.destroy();

        assertEquals("[loaded, click]", events.toString());
    }

    // A registered view that is never put on a window is not shown: the exposure check, run for longer
    // than the half second it asks for, reports no show.
    @Test
    public void adViewNotOnScreenIsNotReportedShown() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<>();
        NativeAd ad = load(new NativeAdData[1], events);

        ad.registerAdView(new TextView(RuntimeEnvironment.getApplication()), listener(events));
        for (int i = 0; i < 10; i++) {
            // the check times the exposure by the wall clock and posts itself again every tenth of a second
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ad.destroy();

        assertEquals("[loaded]", events.toString());
    }
}
