/*
 * Checks that the trampoline activity keeps running while the ad named in its intent's JSON is
 * open and finishes when that ad closes. Once destroyed, it must leave the ad controller's
 * listener count as it found it. It also finishes at once on JSON it cannot parse.
 */
package com.melberen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import ad.core.manager.AdController;
import ad.core.manager.AdManager2;
import ad.core.manager.AdRequest;
import ad.core.manager.AdTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrampolineActivityTest {

    private static TrampolineActivity open(String json) {
        return Robolectric.buildActivity(TrampolineActivity.class, intent(json)).setup().get();
    }

    // the extra's key is hidden; the decoder stand-in gives it as it stands
    private static Intent intent(String json) {
        return new Intent(RuntimeEnvironment.getApplication(), TrampolineActivity.class).putExtra("", json);
    }

    @Test
    public void hostsTheAdOfItsJsonAndFinishesWhenThatAdCloses() {
        AdTestEnv.start();
        // The 5 here is the id that getAdItem(5) looks up below, so the ad added here is the one
        // the activity hosts.
        String json = AdTestEnv.adJson(5, ",\"position\":\"5\"");
        AdManager2.getManager().addAd(json);
        // Idling the main looper runs queued work before the baseline listener count is taken.
        shadowOf(Looper.getMainLooper()).idle();
        int listeners = AdController.getManager().eventListeners.size();

        ActivityController<TrampolineActivity> controller =
                Robolectric.buildActivity(TrampolineActivity.class, intent(json)).setup();
        TrampolineActivity activity = controller.get();
        // Idled again so the activity's queued setup has run; it must still be open while the ad
        // is.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        AdRequest ad = AdManager2.getManager().getAdItem(5);
        // Closing the ad, not any call from the test, is what finishes the activity.
        ad.closeAd();
        assertTrue(activity.isFinishing());

        // once gone, it leaves no ad listener behind
        controller.destroy();
        assertEquals(listeners, AdController.getManager().eventListeners.size());
    }

    @Test
    public void finishesAtOnceOnABadJson() {
        AdTestEnv.start();
        assertTrue(open("{not json").isFinishing());
    }
}
