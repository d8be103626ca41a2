/*
 * Checks PopupAdManager's queue of activation popups. Ad info is registered with addAdInfo, and
 * package-added broadcasts are then fed to PackageInstallReceiver. setUp points AppContext at the
 * test application and empties the manager's records and pending popups, so each test starts with
 * empty maps. The pending popups are keyed by ad id.
 */
package ad.install;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.interstitial.AppContext;

@RunWith(RobolectricTestRunner.class)
public class PopupAdManagerTest {
    private PopupAdManager manager;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.appContext = app;
        manager = PopupAdManager.getInstance();
        manager.mRecords.clear();
        manager.mPendingPopups.clear();
    }

    /**
     * Builds the ad through the SDK's Gson instance from JSON that carries the fields the receiver
     * checks, plus a popExposedTime parameter of "5".
     */
    private static BaseAdInfo ad(long id, String pkg, boolean popup, long downloadStart) {
        return GsonHolder.b().fromJson("{\"id\":" + id + ",\"packageName\":\"" + pkg + "\",\"popupActivate\":" + popup
                + ",\"downloadStartTime\":" + downloadStart + ",\"parameters\":{\"popExposedTime\":\"5\"}}", BaseAdInfo.class);
    }

    private void installed(String pkg) {
        // Sends the same intent the system broadcasts on install, with the package in a package:
        // URI.
        new PackageInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    // 下载过的应用装好后排进一次激活弹窗；同一包再次安装、没下载过、不要弹窗的、下载超过一小时的都不排
    @Test
    public void installAfterDownloadQueuesActivatePopupOnce() {
        long now = System.currentTimeMillis();
        manager.addAdInfo(ad(7, "com.example.game", true, now));
        manager.addAdInfo(ad(8, "com.example.nopopup", false, now));
        // A download start twice MAX_DELAY_MS in the past is beyond the allowed delay.
        manager.addAdInfo(ad(9, "com.example.old", true, now - 2 * PackageInstallReceiver.MAX_DELAY_MS));

        installed("com.example.game");
        installed("com.example.game");
        installed("com.example.nopopup");
        installed("com.example.old");
        installed("com.example.other");

        assertEquals(1, manager.mPendingPopups.size());
        // The key is a Long (7L), matching the long ad id.
        assertEquals("com.example.game", manager.mPendingPopups.get(7L).getPackageName());
    }
}
