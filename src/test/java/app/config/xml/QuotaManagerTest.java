/*
 * Tests QuotaManager's age-based limits, where checkLimit returns true when a payment must be
 * refused. A refusal shows a dialog, paid results add to the month total, and resetting level to
 * -1 makes the next check use the newly stored age level.
 */
package app.config.xml;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuotaManagerTest {

    @Test
    public void refusesOverTheMinorLimitAndKeepsTheMonthTotal() {
        PayFacadeTest.startHost();
        PayFacadeTest.setAgeLevel("10");
        QuotaManager quota = new QuotaManager();
        quota.init("quota_test");

        // 8–15 岁：单笔不超过 50 元
        assertTrue(quota.checkLimit(6000));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertFalse(quota.checkLimit(3000));

        // 本月已付 180 元后，再付 30 元超过每月 200 元
        SettingsState paid = new SettingsState();
        paid.setFlags(18000);
        paid.setErrorCode(0);
        quota.recordResult(paid);
        // 18000 already paid plus 3000 is 21000, above the monthly 20000, so the same 3000 is now
        // refused.
        assertTrue(quota.checkLimit(3000));

        // 16–17 岁：单笔 100 元、每月 400 元
        PayFacadeTest.setAgeLevel("16");
        // With level at -1 the check reads level 16: 10000 is exactly the single cap and passes,
        // 10001 is refused.
        quota.level = -1;
        assertFalse(quota.checkLimit(10000));
        assertTrue(quota.checkLimit(10001));
    }

    @Test
    public void underEightMayNotPay() {
        PayFacadeTest.startHost();
        PayFacadeTest.setAgeLevel("7");
        QuotaManager quota = new QuotaManager();
        // At level 7 even a payment of 100 is refused.
        assertTrue(quota.checkLimit(100));
    }
}
