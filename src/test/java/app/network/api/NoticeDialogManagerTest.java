/*
 * Starts the notice timer on a started host activity and advances the main looper's clock by
 * PLAY_LIMIT_MS, after which the notice dialog is showing. Clicking the notice's button then
 * replaces it, within two seconds, with a separate countdown dialog.
 */
package app.network.api;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import app.config.xml.PayFacadeTest;


@RunWith(RobolectricTestRunner.class)
public class NoticeDialogManagerTest {


    @Test
    public void noticeTimerShowsTheNoticeThenTheCountdown() throws Exception {
        Activity activity = PayFacadeTest.startHost();
        NoticeDialogManager manager = NoticeDialogManager.getInstance();
        manager.startNoticeTimer(activity);
        // idleFor moves Robolectric's clock forward and runs delayed tasks due within that time,
        // so the test does no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NoticeDialogManager.PLAY_LIMIT_MS));

        Dialog notice = NoticeDialogManager.getNoticeDialog(manager);
        assertTrue(notice.isShowing());
        assertTrue(notice == ShadowDialog.getLatestDialog());

        // 点“知道了”：一秒后换成倒计时提示
        ViewGroup content = (ViewGroup) notice.findViewById(android.R.id.custom);
        // The dialog's custom view holds one layout, whose third child is the button clicked
        // below.
        ViewGroup layout = content != null && content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) content.getChildAt(0) : null;
        assertTrue(layout != null);
        layout.getChildAt(2).performClick();
        // Two seconds covers the one-second delay before the countdown replaces the notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(!notice.isShowing());
        Dialog countdown = NoticeDialogManager.getUpdateDialog(manager);
        assertTrue(countdown.isShowing());
        assertNotSame(notice, countdown);
    }
}
