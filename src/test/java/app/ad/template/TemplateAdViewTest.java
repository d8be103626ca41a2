package app.ad.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.template.web.HtmlTemplateView;
import app.ads.interstitial.AppContext;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdViewTest {

    // The ad's HTML goes into a WebView in the container; the page's JS callbacks report a click and a close.
    @Test
    public void htmlTemplateRendersAndForwardsJsCallbacks() {
        AppContext.appContext = null;
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        BaseAdInfo ad = GsonHolder.b().fromJson("{\"id\":21,\"h5Template\":\"<html><body>ad</body></html>\","
                + "\"landingPageUrl\":\"https://127.0.0.1/land\"}", BaseAdInfo.class);
        final List<String> events = new CopyOnWriteArrayList<>();

        new TemplateAd().show(ad, container, new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdDismissed() {
                events.add("dismiss");
            }

            @Override
            public void onAdRenderFailed(int errorCode, String errorMsg) {
                events.add("fail");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, container.getChildCount());
        HtmlTemplateView template = (HtmlTemplateView) container.getChildAt(0);
        Object js = shadowOf(template.webView).getJavascriptInterface("");
        assertTrue(js instanceof WebJsInterface);
        ((WebJsInterface) js).onClick("button");
        ((WebJsInterface) js).onClose();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[show, click, dismiss]", events.toString());
        assertEquals(0, container.getChildCount());
    }

    // An ad without an HTML template is not rendered.
    @Test
    public void adWithoutTemplateFailsToRender() {
        assertEquals("[3008]", renderFailures(GsonHolder.b().fromJson("{\"id\":22}", BaseAdInfo.class)));
    }

    // No ad to show: the listener hears that rendering failed.
    @Test
    public void missingAdFailsToRender() {
        assertEquals("[3008]", renderFailures(null));
    }

    private static String renderFailures(BaseAdInfo info) {
        AppContext.appContext = null;
        AppContext.init(RuntimeEnvironment.getApplication());
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        final List<Integer> codes = new CopyOnWriteArrayList<>();
        new TemplateAd().show(info, container, new TemplateAd.TemplateAdInteractionListener() {
            public void onAdShow() { }
            public void onAdClick() { }
            public void onAdDismissed() { }
            public void onAdRenderFailed(int errorCode, String errorMsg) {
                codes.add(errorCode);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return codes.toString();
    }
}
