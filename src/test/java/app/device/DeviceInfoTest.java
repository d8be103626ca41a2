/*
 * Checks DeviceInfo's density and pixel conversions against a fixed 360x640 dp xhdpi screen, and
 * its installed-app lookup against Robolectric's package manager.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dpAndPxFollowTheScreenDensity() {
        // The xhdpi qualifier gives a density of 2.
        assertEquals(2f, DeviceInfo.getDensity(app), 0f);
        // 10.3 dp times 2 is 20.6 px, returned as 21, so the result is rounded to the nearest
        // integer.
        assertEquals(21, DeviceInfo.dpToPx(app, 10.3f));
        // 9 px divided by 2 is 4.5 dp, returned as 5, so a half rounds up.
        assertEquals(5, DeviceInfo.pxToDp(app, 9f));
        // 360 dp times 2 gives 720 px wide; 640 dp times 2 gives 1280 px high.
        assertEquals(720, DeviceInfo.getScreenWidth(app));
        assertEquals(1280, DeviceInfo.getScreenHeight(app));
    }

    @Test
    public void installedAppsAreFoundByPackageName() {
        assertTrue(DeviceInfo.isAppInstalled(app, app.getPackageName()));
        assertFalse(DeviceInfo.isAppInstalled(app, "org.example.absent"));
        PackageInfo other = new PackageInfo();
        other.packageName = "org.example.other";
        // installPackage adds the package to Robolectric's package manager so the lookup can find
        // it.
        shadowOf(app.getPackageManager()).installPackage(other);
        assertTrue(DeviceInfo.isAppInstalled(app, "org.example.other"));
    }
}
