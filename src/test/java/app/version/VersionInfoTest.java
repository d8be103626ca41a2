/*
 * Sets the package's version code to 7 and its name to "1.7" in Robolectric's package manager. It
 * then checks that VersionInfo treats a first run as a changed version and reads both values from
 * the package.
 */
package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import app.assets.util.FileRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionInfoTest {

    @Test
    public void firstRunCountsAsChangedAndReadsThePackageVersion() {
        Application app = RuntimeEnvironment.getApplication();
        FileRegistry.register(app);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.setLongVersionCode(7);
        info.versionName = "1.7";
        // Reset to -1, so no code left by an earlier test is used.
        VersionInfo.versionCode = -1;
        // nothing saved yet: the version counts as changed
        assertTrue(VersionInfo.hasVersionChanged(app));
        assertEquals(7, VersionInfo.getVersionCode(app));
        assertEquals("1.7", VersionInfo.versionName);
    }
}
