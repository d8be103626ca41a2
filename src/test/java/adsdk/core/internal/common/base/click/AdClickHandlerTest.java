/*
 * Drives AdClickHandler with ads built from JSON and checks which activity a click starts: landing
 * page, deeplink or installed app. Each test gets a fresh handler over the application with a
 * monitor reporter, after AppContext is reset and initialised. A click may start its activity off
 * the test thread, so nextStarted polls the application's shadow for the next started intent.
 */
package adsdk.core.internal.common.base.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import app.ad.tracking.AdMonitorReporter;
import app.ads.interstitial.AppContext;

@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {
    private Application app;
    private AdClickHandler<BaseAdInfo> handler;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.appContext = null;
        AppContext.init(app);
        handler = new AdClickHandler<>(app, new AdMonitorReporter<BaseAdInfo>(app, "t"));
    }

    /**
     * Polls up to 100 times with 30 ms sleeps (about 3 s) and returns the first intent found, or
     * null if none was started in that time.
     */
    private Intent nextStarted() throws InterruptedException {
        ShadowApplication shadow = shadowOf(app);
        for (int i = 0; i < 100; i++) {
            Intent intent = shadow.getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(30);
        }
        return null;
    }

    /**
     * Builds a BaseAdInfo from JSON with GsonHolder's Gson, so each test sets only the fields its
     * case needs.
     */
    private static BaseAdInfo ad(String json) {
        return GsonHolder.b().fromJson(json, BaseAdInfo.class);
    }

    // A web ad opens its landing page in WebViewActivity; a second click within a second is ignored.
    @Test
    public void clickOpensLandingPageOnceWithinASecond() throws Exception {
        BaseAdInfo info = ad("{\"id\":11,\"targetType\":1,\"landingPageUrl\":\"https://127.0.0.1/land\"}");

        // Two clicks in a row on different click areas; only the first may start an activity.
        handler.onAdClick(info, ClickAreaType.TYPE_PICTURE);
        handler.onAdClick(info, ClickAreaType.TYPE_BUTTON);

        Intent intent = nextStarted();
        assertNotNull(intent);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Gives a late second start 200 ms to show up; an empty queue afterwards shows the second
        // click was dropped.
        Thread.sleep(200);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // An ad with a deeplink opens the deeplink instead of the landing page.
    @Test
    public void clickOpensDeeplink() throws Exception {
        // The ad carries both a deeplink and a landing page, so a started intent holding the
        // deeplink shows which one wins.
        BaseAdInfo info = ad("{\"id\":12,\"deeplink\":\"demoapp://open/item\","
                + "\"landingPageUrl\":\"https://127.0.0.1/land\"}");

        handler.onAdClick(info, ClickAreaType.TYPE_BUTTON);

        Intent intent = nextStarted();
        assertNotNull(intent);
        assertEquals("demoapp://open/item", intent.getDataString());
    }

    // A download ad whose app is already installed opens that app instead of downloading it.
    @Test
    public void clickOpensInstalledApp() throws Exception {
        // A launcher activity registered for the package makes the package manager report the app
        // as installed and launchable.
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        BaseAdInfo info = ad("{\"id\":14,\"targetType\":2,\"packageName\":\"com.example.game\","
                + "\"landingPageUrl\":\"https://127.0.0.1/land\"}");

        handler.onAdClick(info, ClickAreaType.TYPE_BUTTON);

        Intent intent = nextStarted();
        assertNotNull(intent);
        // The launch intent may name the app through its component or only through its package, so
        // either is accepted.
        assertEquals("com.example.game", intent.getComponent() != null
                ? intent.getComponent().getPackageName() : intent.getPackage());
    }
}
