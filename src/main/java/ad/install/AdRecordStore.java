/*
 * Keeps a list of AdInstallRecord objects as JSON in a PrefsStore that is created on first use,
 * together with a separately stored record count and a download time. saveRecords merges new
 * records into the stored list, sorts them by timestamp and writes both the JSON and the size.
 * removeRecord deletes one record by ad id and rewrites both values. isEmpty reads only the stored
 * count, so every write must update the list and the count together. Records are matched by equal
 * getAdId values through indexOf.
 */
package ad.install;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.ads.interstitial.PrefsStore;
import app.ads.interstitial.Logger;

import util.strings.ByteStringDecoder;
import util.strings.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdRecordStore {

    public static PrefsStore sharedPrefs;

    /**
     * Creates the store on the first call and hands back the same instance afterwards.
     */
    public static PrefsStore getPrefs() {
        if (sharedPrefs == null) {
            sharedPrefs = new PrefsStore(ByteStringDecoder.decode(new byte[] {}, 131));
        }
        return sharedPrefs;
    }

    public static boolean isEmpty() {
        return getRecordCount() == 0;
    }

    /**
     * Linear scan that compares ad ids with == and skips null entries. It returns the first
     * matching index, or -1 when nothing matches, and item must not be null.
     */
    public static int indexOf(List<AdInstallRecord> records, AdInstallRecord item) {
        for (int i = 0; i < records.size(); i++) {
            AdInstallRecord record = records.get(i);
            if (record != null && record.getAdId() == item.getAdId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first non-null entry. When saveRecords wrote the list, this is the record with
     * the earliest timestamp.
     */
    public static AdInstallRecord getFirstRecord() {
        List<AdInstallRecord> records = loadRecords();

        if (records != null && !records.isEmpty()) {
            int index = -1;
            for (int i = 0; i < records.size(); i++) {
                AdInstallRecord record = records.get(i);
                if (record != null) {
                    index = i;
                    break;
                }
            }

            if (index == -1) {
                return null;
            }

            return records.get(index);
        }

        return null;
    }

    public static void removeRecord(AdInstallRecord record) {
        // This early exit trusts the stored count, not the JSON list.
        if (isEmpty()) {
            return;
        }

        List<AdInstallRecord> records = loadRecords();
        // The count says there are records but the list is missing or unreadable, so the count is
        // reset to 0 to bring isEmpty back in line with the list.
        if (records == null || records.isEmpty()) {
            getPrefs().putInt(ByteStringDecoder.decode(new byte[] {}, 192), 0);
            return;
        }
        int index = indexOf(records, record);
        if (index == -1) {
            return;
        }
        // Only the first entry with a matching ad id is removed.
        records.remove(index);
        getPrefs().putString(ByteStringDecoder.decode(new byte[] {}, 51), GsonHolder.b().toJson(records));
        getPrefs().putInt(StringDecoder.decode(new byte[] {}, 253), records.size());
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed. A parse error is logged
     * and not rethrown.
     */
    public static List<AdInstallRecord> loadRecords() {
        String json = getPrefs().getString(StringDecoder.decode(new byte[] {}, 206), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                return GsonHolder.b().fromJson(json, new TypeToken<List<AdInstallRecord>>() {
                }.getType());
            } catch (Exception e) {
                String message = e.getMessage();
                Logger.verbose(StringDecoder.decode(new byte[] {}, 66), message);
            }
            return null;
        }
    }

    public static void clearRecords() {
        // Wipes the whole store, including the count and the download time.
        getPrefs().clear();
    }

    public static void setDownloadTime(long time) {
        getPrefs().putLong(ByteStringDecoder.decode(new byte[] {}, 62), time);
    }

    public static long getDownloadTime() {
        return getPrefs().getLong(ByteStringDecoder.decode(new byte[] {}, 172), 0);
    }

    public static int getRecordCount() {
        return getPrefs().getInt(ByteStringDecoder.decode(new byte[] {}, 141), 0);
    }

    /**
     * A null or empty input leaves the stored data unchanged.
     */
    public static void saveRecords(List<AdInstallRecord> records, boolean deleted) {
        if (records == null || records.isEmpty()) {
            return;
        }

        List<AdInstallRecord> sourceRecords = loadRecords();
        if (sourceRecords != null) {
            // With deleted set, stored entries that share an ad id with an incoming record are
            // dropped first, so the new ones replace them. For example, stored [A, B] plus
            // incoming [B'] gives [A, B']. Without deleted, both copies are kept.
            if (deleted) {
                List<AdInstallRecord> floatRecords = new ArrayList<>();
                for (AdInstallRecord record : records) {
                    int index = indexOf(sourceRecords, record);
                    if (index != -1) {
                        floatRecords.add(sourceRecords.get(index));
                    }
                }
                sourceRecords.removeAll(floatRecords);
            }
            sourceRecords.addAll(records);
            // When nothing is stored yet, the caller's own list is sorted and saved, so it is
            // changed in place.
            records = sourceRecords;
        }

        // Sorts in ascending timestamp order. Collections.sort is stable, so records with equal
        // timestamps keep their relative order.
        Collections.sort(records, new Comparator<AdInstallRecord>() {
            @Override
            public int compare(AdInstallRecord o1, AdInstallRecord o2) {
                if (o1.getTimestamp() == o2.getTimestamp()) {
                    return 0;
                } else if (o1.getTimestamp() < o2.getTimestamp()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        getPrefs().putString(StringDecoder.decode(new byte[] {}, 128), GsonHolder.b().toJson(records));
        getPrefs().putInt(ByteStringDecoder.decode(new byte[] {}, 9), records.size());
    }
}
