/*
 * Tests AdController's show gate and its return-to-app ad against settings in the game-side
 * preferences file. setUp resets the controller's counters and flags and clears that file. Each
 * test therefore starts with the switch off and no recorded calls. The calls the controller makes
 * are read back as a single string stored under "calls".
 */
package ad.core.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    private AdController controller;

    @Before
    public void setUp() {
        AdTestEnv.start();
        controller = AdController.getManager();
        controller.activeActivityCount = 0;
        controller.showCount = 0;
        controller.isExpired = false;
        controller.pendingCheck = false;
        AdTestEnv.gameSide().edit().clear().commit();
    }

    /**
     * Returns an empty string when no call has been recorded.
     */
    private String gameCalls() {
        return AdTestEnv.gameSide().getString("calls", "");
    }

    @Test
    public void showAdAsksTheGameSideAndRefusesWhileTheAdSwitchIsOff() {
        // With ad_switch absent the show is refused and DfbAq never appears among the recorded
        // calls.
        assertFalse(controller.showAd("menu"));
        assertFalse(gameCalls().contains("DfbAq"));

        AdTestEnv.gameSide().edit().putInt("ad_switch", 1).commit();
        assertTrue(controller.showAd("menu"));
        assertTrue(gameCalls().contains("DfbAq"));
    }

    @Test
    public void returnToAppAdIsShownOnlyOnceFifteenSecondsHavePassedSinceInit() {
        Application app = RuntimeEnvironment.getApplication();
        controller.applicationOnCreate(app);
        controller.init();
        AdTestEnv.gameSide().edit().putInt("ad_switch", 1).putString("pos_", AdTestEnv.adJson(3, ""))
                .putBoolean("return_ad", true).commit();

        // the game goes to the background (its only activity stops) and comes back
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // The first return comes too soon after init, so PFpI is not expected.
        controller.checkForegroundState();
        assertFalse(gameCalls().contains("PFpI"));

        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // startTime is moved 16 000 ms into the past, one second beyond the fifteen seconds in the
        // test's name.
        controller.startTime = System.currentTimeMillis() - 16_000L;
        controller.checkForegroundState();
        // The expected record has DfbAq followed by PFpI, joined by a semicolon.
        assertTrue(gameCalls().contains("DfbAq;PFpI"));
    }
}
