package com.melberen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import ad.core.manager.AdManager2;
import ad.core.manager.AdRequest;
import ad.core.manager.AdTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrampolineActivityTest {

    private static TrampolineActivity open(String json) {
        // the extra's key is hidden; the decoder stand-in gives it as it stands
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrampolineActivity.class)
                .putExtra("", json);
        return Robolectric.buildActivity(TrampolineActivity.class, intent).setup().get();
    }

    @Test
    public void hostsTheAdOfItsJsonAndFinishesWhenThatAdCloses() {
        AdTestEnv.start();
        String json = AdTestEnv.adJson(5, ",\"position\":\"5\"");
        AdManager2.getManager().addAd(json);
        shadowOf(Looper.getMainLooper()).idle();

        TrampolineActivity activity = open(json);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        AdRequest ad = AdManager2.getManager().getAdItem(5);
        ad.closeAd();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishesAtOnceOnABadJson() {
        AdTestEnv.start();
        assertTrue(open("{not json").isFinishing());
    }
}
