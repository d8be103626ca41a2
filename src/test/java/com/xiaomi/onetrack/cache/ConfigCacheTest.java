/*
 * Checks two things about the config cache. First, an app named in the list given to parseResponse
 * stops needing a refresh, while an unlisted app still does. Second, lookups on an empty cache
 * fall back to the caller's default int, a sample rate of 100, and an empty tag.
 */
package com.xiaomi.onetrack.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.context.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConfigCacheTest {

    @Test
    public void answeredAppsAreNotAskedAgainAndUnreadableCacheGivesDefaults() {
        // The shared AppContext is initialised with the Robolectric application before any fetcher
        // or cache call.
        AppContext.init(RuntimeEnvironment.getApplication(), "test-app");
        assertTrue(ConfigFetcher.needsRefresh("com.a"));
        // An empty JSON body is enough here. Only the listed app, com.a, is treated as answered,
        // so com.b still reports that it needs a refresh.
        ConfigFetcher.parseResponse("{}", new ArrayList<>(Arrays.asList("com.a")));
        assertFalse(ConfigFetcher.needsRefresh("com.a"));
        assertTrue(ConfigFetcher.needsRefresh("com.b"));

        // the cache table's SQL is hidden: nothing is stored, every lookup answers its default
        ConfigManager.getInstance().saveAsync(new ArrayList<CacheRecord>());
        ConfigManager cache = ConfigManager.getInstance();
        assertEquals(7, cache.getInt("com.a", "open", "level", 7));
        assertEquals(100, cache.getSampleRate("com.a", "open"));
        assertEquals("", cache.getCachedTag("com.a"));
    }
}
