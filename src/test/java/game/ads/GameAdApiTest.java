/*
 * A Robolectric test drives the game-facing ad API through banner, interstitial, reward video and
 * native calls. It checks what reaches the ad manager's request log and the banner state.
 * lastRequest joins the first two fields of the newest log entry with a bar. A stub provider
 * replaces the delegate so that a native show is recorded in a list. All steps run in one test
 * over static state in GameAdApi and AdManager, so each check depends on the steps before it.
 */
package game.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import celb.work.ADType;
import celb.work.AdManager;

import game.ads.core.AdKind;
import game.ads.core.AdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.tools.Tools;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameAdApiTest {

    private static String lastRequest() {
        List<String[]> requests = AdManager.instance().requests;
        // Assumes at least one request has been logged; on an empty log, get(-1) throws.
        String[] last = requests.get(requests.size() - 1);
        return last[0] + "|" + last[1];
    }

    @Test
    public void bannerInterstitialVideoAndNativeCallsReachTheAggregator() {
        Tools.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameAdApi.init(activity);
        final List<AdKind> shown = new ArrayList<>();
        GameAdApi.adDelegate = new AdProvider() {
            public void refresh() { }
            public boolean isReady(AdKind kind) { return true; }
            public void showAd(AdKind kind) { shown.add(kind); }
            public void loadAd(AdKind kind) { }
            public void initApplication(Application application) { }
            public void initActivity(Activity a, int code, boolean flag) { }
        };

        GameAdApi.showBannerDelayed(1000L);
        // The banner is posted 1000 ms ahead, so the looper is advanced exactly that far before
        // the request is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("banneringame|gameapi-", lastRequest());
        assertTrue(AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner).visible);

        GameAdApi.scheduleHideBanners();
        // Hiding is also scheduled; 500 ms of looper time lets it run before the visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner).visible);

        GameAdApi.showPosInter("levelend", "win");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("levelend|gameapi-win", lastRequest());

        // No reward keys are pending before the reward video is requested; afterwards one is.
        assertTrue(GameAdApi.isKeysEmpty());
        final List<String> rewards = new ArrayList<>();
        GameAdApi.showRewardVideo((granted, message) -> rewards.add(granted + " " + message), "buff");
        // The reward video logs an empty first field with the key buff as the second.
        assertEquals("|buff", lastRequest());
        assertFalse(GameAdApi.isKeysEmpty());
        // a reward hook set by the game sees the reward, and the video's callback still gets it
        GameAdApi.rewardHook = code -> rewards.add("hook " + code);
        GameAdApi.grantReward("buff");
        GameAdApi.rewardHook = null;
        // The hook receives code 0 before the video's callback receives true with the key.
        assertEquals(List.of("hook 0", "true buff"), rewards);

        GameAdApi.showAdType(AdKind.Native);
        // A native show goes to the stubbed delegate and not through the ad manager's request log.
        assertEquals(List.of(AdKind.Native), shown);
    }
}
