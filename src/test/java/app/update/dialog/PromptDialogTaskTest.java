/*
 * Shows the update dialog through UpdateDialogHelper.scheduleShow for the update types "2", "1"
 * and "0". Each test checks what is left on screen and whether SplashConfig's ready callback
 * fires. setUp marks the config not ready and counts calls to the callback, so a test can see when
 * the dialog path passes control on. Type "2" can be closed with the right button, which fires the
 * callback once. Type "1" with forced set stays up after back without firing it. Type "0" shows no
 * new dialog and fires the callback.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.qjgs.mi.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.assets.util.FileRegistry;
import app.remote.config.SplashConfig;

@RunWith(RobolectricTestRunner.class)
public class PromptDialogTaskTest {
    private Activity activity;
    /**
     * JUnit creates a new test object for each test, so each test starts its count at zero.
     */
    private final AtomicInteger readyCalls = new AtomicInteger();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileRegistry.register(activity);
        // SplashConfig is a singleton that lives across tests, so its ready flag and callback are
        // reset here.
        SplashConfig.getInstance().setReady(false);
        SplashConfig.getInstance().setReadyCallback(readyCalls::incrementAndGet);
    }

    private Dialog show(String type, boolean forced) {
        UpdateDialogHelper helper = new UpdateDialogHelper(new UpdateDialogHelper.UpdateConfig(type, "bug fixes"), null);
        // The forced flag goes into DownloadInfo; only the type "1" test passes true.
        UpdateDialogHelper.scheduleShow(helper, activity, new DownloadInfo("http://127.0.0.1:1/new.apk", "", forced, 0), true);
        // Runs the posted show first; when nothing new is shown, the latest dialog is still the
        // earlier one, which is what the "0" case checks.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void optionalUpdateShowsAndDismisses() {
        Dialog dialog = show("2", false);
        assertTrue(dialog.isShowing());
        assertEquals("bug fixes", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        // The progress bar starts at 0 before any download.
        assertEquals(0, ((ProgressBar) dialog.findViewById(R.id.tv_bar)).getProgress());
        assertTrue(dialog.findViewById(R.id.tv_left_btn).hasOnClickListeners());

        dialog.findViewById(R.id.tv_right_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(1, readyCalls.get());
    }

    @Test
    public void forcedUpdateKeepsTheScreenAndNoUpdateGoesOn() {
        Dialog dialog = show("1", true);
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.tv_left_btn).hasOnClickListeners());
        // the right button exits the process: it is only checked to be there
        assertTrue(dialog.findViewById(R.id.tv_right_btn).hasOnClickListeners());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(0, readyCalls.get());

        // No new dialog for type "0", so the latest is still the forced one, and the callback
        // count goes from 0 to 1.
        assertSame(dialog, show("0", false));
        assertEquals(1, readyCalls.get());
    }
}
