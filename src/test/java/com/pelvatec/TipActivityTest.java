/*
 * Checks that the tip activity shows the text from its intent extra, places its window at the top
 * of the screen and finishes on a touch outside its window.
 */
package com.pelvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;

import app.assets.util.FileRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TipActivityTest {

    @Test
    public void showsTheTextAtTheTopAndClosesOnATouchOutside() {
        FileRegistry.register(RuntimeEnvironment.getApplication()); // done at start (ServiceManagerInitializer)
        // the extra key is hidden; the decoder stand-in gives "", as the code reads it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipActivity.class).putExtra("", "防沉迷提示");
        TipActivity activity = Robolectric.buildActivity(TipActivity.class, intent).setup().get();

        assertEquals("防沉迷提示", activity.messageView.getText().toString());
        // The gravity is read from the window's layout attributes, so the activity must set it on
        // its own window.
        assertEquals(Gravity.TOP, activity.getWindow().getAttributes().gravity);
        assertFalse(activity.isFinishing());

        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
        // A true return means the activity consumed the outside touch, and finishing follows from
        // that touch.
        assertTrue(activity.onTouchEvent(outside));
        assertTrue(activity.isFinishing());
    }
}
