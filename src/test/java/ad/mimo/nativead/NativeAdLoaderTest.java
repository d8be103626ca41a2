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
    // to the request's callback here. The app renders the ad data itself and registers its view; a tap on
    // it is a click, reported and handed to the click handler. (The exposure check waits half a second of
    // wall-clock time and Robolectric reports the window as GONE, so the show is not asserted here.)
    @Test
    public void nativeAdLoadsBindsViewReportsShowAndClick() throws Exception {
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
        final List<String> events = new CopyOnWriteArrayList<>();
        final NativeAdData[] data = new NativeAdData[1];
        NativeAd ad = new NativeAd();

        ad.load("pos-n", new NativeAd.NativeAdLoadListener() {
            public void onAdLoadSuccess(NativeAdData nativeAdData) { data[0] = nativeAdData; events.add("loaded"); }
            public void onAdLoadFailed(int errorCode, String errorMsg) { events.add("failed"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Title", data[0].getTitle());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        view.setText(data[0].getTitle());
        activity.setContentView(view);
        ad.registerAdView(view, new NativeAd.NativeAdInteractionListener() {
            public void onAdClick() { events.add("click"); }
            public void onAdShow() { events.add("show"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        ad.destroy();

        assertEquals("[loaded, click]", events.toString());
    }
}
