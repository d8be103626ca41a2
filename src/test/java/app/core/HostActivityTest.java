/*
 * Follows one Activity through resume, pause and destroy on HostState and checks what HostState
 * and ActivityTracker report at each step. It also checks that a registered DismissListener is
 * asked to close with activityGone true once the activity is destroyed.
 */
package app.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ad.sdk.core.internal.impl.lifecycle.ActivityTracker;
import ad.sdk.core.internal.impl.lifecycle.DismissListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {
    @Test
    public void keepsFrontAndLastActivityAndClosesPopupsWhenOneIsDestroyed() {
        HostState manager = HostState.getManager();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener record the flag it receives.
        final boolean[] dismissed = {false};
        DismissListener popup = new DismissListener() {
            @Override
            public void onDismissRequested(boolean activityGone) {
                dismissed[0] = activityGone;
            }
        };
        ActivityTracker.getInstance().register(popup);

        manager.onActivityResumed(activity);
        assertSame(activity, ActivityTracker.getInstance().getTopActivity());
        manager.onActivityPaused(activity);
        // After the pause the activity is no longer the ad activity, but it stays the last
        // activity until destroyed.
        assertNull(manager.getAdActivity());
        assertSame(activity, manager.getLastActivity());
        // Destroying clears the last activity and asks registered popups to dismiss, passing true.
        manager.onActivityDestroyed(activity);
        assertNull(manager.getLastActivity());
        assertTrue(dismissed[0]);
    }
}
