package com.xiaomi.ad.common.onetrack;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OneTrackManagerTest {

    private static boolean storeSaw(String eventName) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("OneTrack-") && item.type == Log.ERROR && item.msg.endsWith(eventName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eventReachesTheOnetrackEventStoreAsFarAsTheHiddenAppIdLets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OneTrackManager manager = OneTrackManager.getInstance();
        manager.init(app);
        ShadowLog.clear();

        Map<String, Object> params = new HashMap<>();
        params.put("slot", "banner");
        manager.trackEvent("ad_show", params);

        // The store works on its own thread. The app id is a hidden string (empty), so the store
        // refuses the event as invalid and says so; that is as far as the event can go here.
        for (int i = 0; i < 100 && !storeSaw("ad_show"); i++) {
            Thread.sleep(20);
        }
        assertTrue(storeSaw("ad_show"));
    }
}
