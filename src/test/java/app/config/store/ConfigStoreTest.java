/*
 * Exercises ConfigStore under Robolectric's application: counters kept through PrefsStore, events
 * queued in the EventUploader database, and the gzip helpers. The test runs PrefsStore.init and
 * EventUploader.initDatabase before the calls that use them.
 */
package app.config.store;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.assets.util.PrefsStore;
import app.db.EventUploader;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void countersAddUpAndEventsAreQueuedForReport() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.init(app);
        ConfigStore store = ConfigStore.getInstance();
        // addIntValue returns the running total from a fresh store: 0 + 2 = 2, then 2 + 3 = 5.
        assertEquals(2, store.addIntValue("ad_show", 2));
        assertEquals(5, store.addIntValue("ad_show", 3));
        // saveInt overwrites the total instead of adding to it, and the value is read back through
        // PrefsStore under the same key.
        store.saveInt("ad_show", 1);
        assertEquals(1, PrefsStore.getInt("ad_show", 0));

        EventUploader uploader = EventUploader.getInstance();
        uploader.initDatabase(app);
        // Only growth by one record is checked, so records queued before this point do not affect
        // the result.
        long before = uploader.countRecords();
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        params.put("name", "forest");
        // the known event names are hidden strings, so the key goes on as it is, with its params typed
        store.reportEvent("level_end", params);
        assertEquals(before + 1, uploader.countRecords());
    }

    @Test
    public void gzipRoundTripsAndBadDataGivesNull() {
        byte[] packed = ConfigStore.getInstance().gzip("{\"a\":1}");
        assertEquals("{\"a\":1}", new String(ConfigStore.unzipBytes(packed)));
        // Three bytes that are not a gzip stream make unzipBytes return null instead of throwing.
        assertEquals(null, ConfigStore.unzipBytes(new byte[]{1, 2, 3}));
    }
}
