/*
 * Checks that installApk, given the path of a file in the cache directory, starts an activity
 * whose data is a content URI with the package name as authority and the file's name as its last
 * path segment.
 */
package com.evsarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.device.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class AppFileProviderTest {

    @Test
    public void givesAContentUriForADownloadedApk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getCacheDir(), "game.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The content is arbitrary; the assertions look only at the URI.
            out.write(new byte[]{1, 2, 3});
        }

        DeviceInfo.installApk(context, apk.getPath());

        // The shadow application records each started activity, and the next one here is the
        // install intent.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals(context.getPackageName(), uri.getAuthority());
        assertEquals("game.apk", uri.getLastPathSegment());
    }
}
