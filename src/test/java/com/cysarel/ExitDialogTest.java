/*
 * Checks under Robolectric that the exit notice activity shows its exit message, stays open after
 * a back press and a touch outside its window, and finishes only when the view p8v is clicked.
 */
package com.cysarel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ss.qjgs.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void showsItsTextAndClosesOnItsButtonOnly() {
        ExitDialog activity = Robolectric.buildActivity(ExitDialog.class).setup().get();
        assertTrue(ShadowView.innerText(activity.getWindow().getDecorView())
                .contains(activity.getString(R.string.exit_notice_msg)));

        // Neither route may close it: isFinishing stays false only if neither one calls finish.
        activity.onBackPressed();
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.p8v).performClick();
        assertTrue(activity.isFinishing());
    }
}
