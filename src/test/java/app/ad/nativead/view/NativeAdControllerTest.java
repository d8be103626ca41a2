package app.ad.nativead.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ad.core.manager.AdManager2;
import ad.core.manager.AdRequest;
import ad.core.manager.NativeAdProxy;
import ads.render.view.AdView;
import app.ad.card.view.NativeAdLayoutView;
import app.ad.card.view.NativeGifAdView;
import app.assets.util.FileRegistry;
import app.assets.util.PrefsStore;
import com.device.DeviceInfoHelper;
import ui.overlay.base.BaseOverlayView;

@RunWith(RobolectricTestRunner.class)
public class NativeAdControllerTest {
    private static final String PLUGIN = "ad.banner.mediation.EventManager";

    private Activity activity;
    private AdManager2 manager;

    // the start's stores, the game activity in front, the mediation plug-in loaded and one ad (id 7) added
    private AdView addNativeAd(String json) {
        Application application = RuntimeEnvironment.getApplication();
        PrefsStore.init(application);
        FileRegistry.register(application);
        DeviceInfoHelper.initialize(application);
        app.core.HostState.getManager().init(application);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.core.HostState.getManager().onActivityResumed(activity);
        manager = AdManager2.getManager();
        manager.applicationAttachBaseContext(application, application);
        manager.loadPlugin(PLUGIN);
        manager.addAd(json);
        shadowOf(Looper.getMainLooper()).idle();
        return (AdView) NativeAdProxy.getInstance().getNativeDataById(7);
    }

    // Hidden strings are empty: the id key is "", so the layout values the renderer reads under its (empty)
    // keys are this "7"; the ad's style and source id are empty too, and compare equal to the empty
    // hidden names, so the interact style (NativeGifAdView) is picked.
    private static final String JSON = "{\"" + AdRequest.idKey() + "\":\"7\",\"plugin\":\"" + PLUGIN + "\",\"unit_id\":\"slot-7\",\"app_id\":\"app-1\"}";

    @Test
    public void nativeAdIsShownOverTheGameActivityAndClosedById() {
        AdView data = addNativeAd(JSON);
        // the view the ad SDK rendered for this ad
        View rendered = new View(activity);
        data.setView(rendered);

        manager.showAdById(JSON);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        NativeAdController controller = NativeAdProxy.getInstance().bridge;
        BaseOverlayView overlay = (BaseOverlayView) controller.getBaseNativeViewById(7);
        assertTrue(overlay instanceof NativeGifAdView);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, overlay.getParent());
        assertTrue(isInside(rendered, overlay));

        NativeAdProxy.getInstance().closeNativeAdById(7);

        assertNull(overlay.getParent());
        // the controller's close listener dropped the overlay and its data
        assertNull(controller.getBaseNativeViewById(7));
        assertNull(controller.getNativeDataById(7));
        assertFalse(isInside(rendered, overlay));
        // closing it again finds nothing left to close
        overlay.close();
    }

    private static boolean isInside(View view, View ancestor) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void embeddedAdOpensInTheSimpleLayout() {
        AdView data = addNativeAd(JSON);
        data.setView(new View(activity));

        assertTrue(manager.openAdSource(data, null));
        shadowOf(Looper.getMainLooper()).idle();

        BaseOverlayView overlay = (BaseOverlayView) NativeAdProxy.getInstance().bridge.getBaseNativeViewById(7);
        assertTrue(overlay instanceof NativeAdLayoutView);
        assertSame(activity.findViewById(android.R.id.content), overlay.getParent());
        // the background lies beneath the ad's image
        NativeAdLayoutView layout = (NativeAdLayoutView) overlay;
        ViewGroup root = (ViewGroup) layout.imageContainer.getParent();
        assertTrue(root.indexOfChild(layout.backgroundView) < root.indexOfChild(layout.imageContainer));
    }
}
