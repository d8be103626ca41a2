/*
 * Implements CacheProxy over a DiskLruCache holding one value per entry, keyed by a hash of the
 * id. getContent opens an editor and keeps it in pendingEntries, and a later release commits or
 * aborts that same editor and flushes. readCached reads value 0 from a snapshot. At most one open
 * editor per id is tracked here.
 */
package app.cache.store;

import codec.strings.ByteStringDecoder;
import codec.strings.StringDecoder;

import app.ads.interstitial.Logger;
import app.ads.interstitial.HashUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCacheProxy implements CacheProxy {

    public DiskLruCache cache;
    // Entries opened by getContent, kept until release commits or aborts them
    public ConcurrentHashMap<String, DiskLruCache.CacheEntry> pendingEntries = new ConcurrentHashMap<>();

    /**
     * Returns null when opening the cache throws, so callers receive no proxy rather than an
     * exception.
     */
    public static DiskCacheProxy create(String diskCacheDir, long maxByteSize) {
        try {
            DiskCacheProxy proxy = new DiskCacheProxy();
            // App version 1 and one value per entry, matching the index 0 used in getContent and
            // readCached.
            proxy.cache = DiskLruCache.open(new File(diskCacheDir), 1, 1, maxByteSize);
            return proxy;
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 255), e);
        }
        return null;
    }

    @Override
    public String getPath(final String id) {
        // The file path is the hashed key plus a fixed suffix, so it matches the key used by edit
        // and get.
        return toKey(id) + ByteStringDecoder.decode(new byte[]{}, 83);
    }

    @Override
    public boolean release(String id, boolean success) {
        DiskLruCache.CacheEntry entry = pendingEntries.get(id);
        // Removed before committing, so a failed commit never leaves a stale editor that would
        // block a later getContent for this id.
        pendingEntries.remove(id);
        if (entry != null) {
            try {
                if (success) {
                    entry.commit();
                } else {
                    entry.abort();
                }
                if (cache == null) return false;
                cache.flush();
            } catch (Exception e) {
                Logger.error(ByteStringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 95), e);
                return false;
            }
        }
        // Also true when no entry was pending, so CacheManager reports ready even if getContent
        // had opened nothing.
        return true;
    }

    @Override
    public String getContent(String id) {
        try {
            if (cache == null) return null;
            DiskLruCache.CacheEntry entry = cache.edit(toKey(id));
            if (entry != null) {
                // If an editor is already tracked for this id, the new one is not stored and null
                // is returned.
                if (pendingEntries.putIfAbsent(id, entry) == null) {
                    return entry.getValue(0);
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 227), e);
        }
        return null;
    }

    @Override
    public String readCached(String id) {
        String content = null;
        try {
            if (cache == null) return null;
            DiskLruCache.CacheSnapshot snapshot = cache.get(toKey(id));
            if (snapshot != null) {
                content = snapshot.getString(0);
                // The snapshot is closed right after reading value 0, before the cache is flushed.
                snapshot.close();
                cache.flush();
            }
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 118), ByteStringDecoder.decode(new byte[]{}, 121), e);
        }
        return content;
    }

    public final String toKey(String id) {
        return HashUtils.hash(id);
    }
}
