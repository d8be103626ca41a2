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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(1, container.getChildCount());
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        adView.getChildAt(0).performClick();
        adView.getChildAt(adView.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[rendered, click, closed]", events.toString());
        assertEquals(0, container.getChildCount());
        loader.release();
    }
}
