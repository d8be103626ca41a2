/*
 * Keeps one process-wide, insertion-ordered list of ad info keyed by a long. put moves an existing
 * key to the newest position and trims the oldest half once the list grows large, and get returns
 * the info for a key or null when it is absent.
 */
package app.ad.cache;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdInfoCache {
    public static List<CacheEntry> entries = new ArrayList<>();

    public static class CacheEntry {
        public long adKey;
        public BaseAdInfo info;

        public CacheEntry(long adKey, BaseAdInfo baseAdInfo) {
            this.adKey = adKey;
            this.info = baseAdInfo;
        }

        public BaseAdInfo getInfo() {
            return this.info;
        }
    }

    /**
     * Scans in list order and returns the index of the first non-null entry with key k, or -1 when
     * no entry matches.
     */
    public static int findIndex(long k) {
        for (int i = 0; i < entries.size(); i++) {
            CacheEntry entry = entries.get(i);
            if (entry != null && entry.adKey == k) {
                return i;
            }
        }
        return -1;
    }

    public static void put(long adKey, BaseAdInfo info) {
        int index = findIndex(adKey);

        // Removing the old entry before appending keeps keys unique and makes a re-put count as
        // the newest entry.
        if (index >= 0) {
            entries.remove(index);
        }

        entries.add(new CacheEntry(adKey, info));

        // Once the cache holds 20 entries, drop the 10 oldest ones
        if (entries.size() >= 20) {
            // For example, the 20th put leaves the entries that were at positions 10 to 19, so the
            // ten newest remain; the sublist is copied into a new list, so the field no longer
            // references the old one.
            entries = new ArrayList<>(entries.subList(10, entries.size()));
        }
    }

    public static BaseAdInfo get(long adKey) {
        int index = findIndex(adKey);
        if (index < 0) {
            return null;
        }
        return entries.get(index).getInfo();
    }
}
