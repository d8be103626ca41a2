/*
 * Tests AdManager2's routing of ads given as JSON strings. An ad naming a loaded plug-in class is
 * loaded through the mediation SDK and its native data is registered with NativeAdProxy under its
 * id. closeAd later removes both. Inputs that are malformed, have no id or name an unknown plug-in
 * are checked as well. The main looper is idled so posted work finishes before the assertions.
 */
package ad.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import ad.banner.mediation.AdSdkInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
    /**
     * Fully qualified class name, both passed to loadPlugin and placed in each ad's plugin field.
     */
    private static final String PLUGIN = "ad.banner.mediation.EventManager";

    @Test
    public void addedAdIsRoutedToItsPluginLoadedThroughTheMediationSdkAndClosed() {
        AdTestEnv.start();
        AdManager2 manager = AdManager2.getManager();
        // The same Application object is passed as both arguments.
        manager.applicationAttachBaseContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        // the class name that the encrypted plug-in list names
        manager.loadPlugin(PLUGIN);
        List<String> events = AdTestEnv.recordEvents();

        String json = AdTestEnv.adJson(7, ",\"plugin\":\"" + PLUGIN + "\",\"unit_id\":\"slot-7\",\"app_id\":\"app-1\"");
        manager.addAd(json);
        shadowOf(Looper.getMainLooper()).idle();

        // The ad is looked up by its numeric id 7, taken from the JSON.
        AdRequest ad = manager.getAdItem(7);
        assertEquals("slot-7", ad.getPlacementId());
        assertTrue(AdSdkInitializer.getInstance().isInitialized());
        assertTrue(ad.isLoaded());
        // the native render data went to the native ad renderer
        assertSame(ad.views.get(0), NativeAdProxy.getInstance().getNativeDataById(7));
        assertTrue(manager.canShowAd(ad));

        manager.closeAd(json);
        shadowOf(Looper.getMainLooper()).idle();

        // Only ready and closed are expected, with no progress or error event between them.
        assertEquals(Arrays.asList("ready:7", "closed:7"), events);
        assertNull(manager.getAdItem(7));
        assertNull(NativeAdProxy.getInstance().getNativeDataById(7));
        // After closeAd, the game-side file is expected to hold the closed ad's id under "closed";
        // -1 means the key is absent.
        assertEquals(7, AdTestEnv.gameSide().getInt("closed", -1));
    }

    @Test
    public void adWithoutIdOrWithUnknownPluginIsNotLoaded() {
        AdTestEnv.start();
        AdManager2 manager = AdManager2.getManager();
        List<String> events = AdTestEnv.recordEvents();

        // Three inputs: a plug-in with no id, text that is not JSON, and id 8 with a class that
        // does not exist.
        manager.addAd("{\"plugin\":\"" + PLUGIN + "\"}");
        manager.addAd("not json");
        manager.addAd(AdTestEnv.adJson(8, ",\"plugin\":\"no.such.Plugin\""));
        shadowOf(Looper.getMainLooper()).idle();

        // Only id 8 becomes an item, and it is in STATE_FAILED; the list holds a single ERROR
        // event, so the first two inputs produce no event at all.
        assertEquals(AdRequest.STATE_FAILED, manager.getAdItem(8).getState());
        assertEquals(Arrays.asList("ERROR:8"), events);
    }
}
