/*
 * Sends events through Analytics2.trackEvent, checks that they land in the EventUploader database,
 * then waits for the batch upload to log a failure and checks that every event is still queued.
 * logged scans Robolectric's captured log for a tag and a substring, and the test polls it because
 * the upload runs apart from the test thread.
 */
package app.info.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talmetec.Analytics2;

import app.db.EventUploader;

import app.assets.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void queuesEventsInSqliteAndUploadsABatchAsFarAsTheHiddenAddressLets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.init(app);
        EventUploader uploader = EventUploader.getInstance();
        uploader.initDatabase(app);
        long before = uploader.countRecords(); // the start may have queued its own events

        for (int i = 0; i < 30; i++) {
            Map<String, Object> params = new HashMap<>();
            params.put("level", i);
            Analytics2.trackEvent("level_end", params);
        }
        assertEquals(before + 30, uploader.countRecords());

        // The 30th event starts the upload of the batch; the upload address is hidden (empty), so the
        // upload stops there and the batch stays queued.
        for (int i = 0; i < 100 && !logged("EventUploader", "upload failed"); i++) {
            Thread.sleep(50);
        }
        assertTrue(logged("EventUploader", "upload failed"));
        // The count is unchanged, so the failed upload left all thirty events queued.
        assertEquals(before + 30, uploader.countRecords());
    }
}
