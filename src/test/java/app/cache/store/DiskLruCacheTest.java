package app.cache.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskLruCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void put(DiskLruCache cache, String key, int size) throws Exception {
        DiskLruCache.CacheEntry entry = cache.edit(key);
        Files.write(new File(entry.getValue(0)).toPath(), new byte[size]);
        entry.commit();
    }

    @Test
    public void committedFilesAreServedAndKeptAcrossOpen() throws Exception {
        File dir = tmp.newFolder("cache");
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 1000);
        DiskLruCache.CacheEntry entry = cache.edit("a");
        assertNull("one editor per key", cache.edit("a"));
        assertNull("not readable before commit", cache.get("a"));
        Files.write(new File(entry.getValue(0)).toPath(), "hello".getBytes());
        entry.commit();
        assertEquals("hello", new String(Files.readAllBytes(new File(cache.get("a").getString(0)).toPath())));

        DiskLruCache.CacheEntry aborted = cache.edit("b");
        Files.write(new File(aborted.getValue(0)).toPath(), "x".getBytes());
        aborted.abort();
        assertNull(cache.get("b"));

        DiskLruCache.CacheEntry unfinished = cache.edit("c");
        Files.write(new File(unfinished.getValue(0)).toPath(), "partial".getBytes());
        DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 1000);
        assertTrue(reopened.get("a") != null);
        assertNull(reopened.get("c"));
        assertFalse(new File(unfinished.getValue(0)).exists());
    }

    @Test
    public void leastRecentlyUsedEntriesGoWhenFull() throws Exception {
        DiskLruCache cache = DiskLruCache.open(tmp.newFolder("lru"), 1, 1, 100);
        put(cache, "old", 40);
        put(cache, "used", 40);
        assertTrue(cache.get("old") != null);
        put(cache, "new", 40);
        assertNull(cache.get("used"));
        assertTrue(cache.get("old") != null);
        assertTrue(cache.get("new") != null);
        assertEquals(80, cache.size);
    }
}
