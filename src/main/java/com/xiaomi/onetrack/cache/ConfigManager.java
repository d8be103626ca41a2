/*
 * Caches configuration records in memory, backs them with a SQLite database, and reads typed
 * values out of their JSON extras. Database work runs on the shared handler thread. saveAsync
 * queues batch writes there, while fetchEntry and deleteEntry post tasks and block the caller
 * until they finish, fetchEntry for at most five seconds. Two concurrent maps hold the shared
 * state: entries keeps loaded records by name, and dirtyFlags marks names whose stored row was
 * written after they were loaded. The four-argument typed getters return the caller's default on
 * any lookup failure.
 */
package com.xiaomi.onetrack.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.retry.HandlerThreadHelper;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.runtime.strings.codec.impl.ByteStringDecoder;
import obfuscation.runtime.strings.codec.impl.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置管理
 */
public class ConfigManager {
    /**
     * Fallback value for getSampleRate and clampPercent, and also the upper bound of the accepted
     * percent range.
     */
    private static final int DEFAULT_LIMIT = 100;

    //使用ConcurrentHashMap，保证多线程情况下的安全
    private ConcurrentHashMap<String, CacheRecord> entries = new ConcurrentHashMap<>();

    //是否需要重新加载的标志
    private ConcurrentHashMap<String, Boolean> dirtyFlags = new ConcurrentHashMap<>();

    private static final String NO_TAG = null;

    private DatabaseHelper dbHelper;

    /**
     * Runs on the first getInstance call, so AppContext must already hold a context by then.
     */
    private ConfigManager() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Exposes the private helper to code that holds only a manager reference.
     */
    public static DatabaseHelper getDbHelper(ConfigManager manager) {
        return manager.dbHelper;
    }

    /**
     * Runs the batch write synchronously on the calling thread. Unlike saveAsync, it does not post
     * to the handler thread.
     */
    public static void saveEntries(ConfigManager manager, ArrayList list) {
        manager.writeEntries(list);
    }

    /**
     * Holder idiom: the JVM initializes this class once and thread-safely on first use, so the
     * first getInstance call creates the single manager.
     */
    public static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {}

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 批量同步记录
     */
    public void saveAsync(final ArrayList<CacheRecord> entries) {
        // Returns immediately. The task runs later on the handler thread, so the caller gets no
        // result or error from it.
        HandlerThreadHelper.post(new ListProcessTask(this, entries));
    }

    /**
     * 写入数据库
     */
    private void writeEntries(ArrayList<CacheRecord> cacheRecord) {
        SQLiteDatabase db = null;
        CacheRecord record;
        try {
            // One transaction covers the whole batch. If any record throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every row written
            // so far.
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            // One selection serves both the row count and the update, bound to each record's name,
            // so rows are matched by name.
            String selection = StringDecoder.decode(new byte[]{}, 232);
            Iterator<CacheRecord> it = cacheRecord.iterator();
            while (it.hasNext()) {
                record = (CacheRecord) it.next();
                ContentValues values = new ContentValues();
                values.put(ByteStringDecoder.decode(new byte[]{}, 247), record.name);
                values.put(StringDecoder.decode(new byte[]{}, 53), Long.valueOf(record.timestamp));
                // When extras or payload is null, its column is left out of the values. An update
                // then keeps the stored column, and an insert gets the column default.
                if (record.extras != null) {
                    values.put(StringDecoder.decode(new byte[]{}, 1), record.extras.toString());
                }
                if (record.payload != null) {
                    values.put(StringDecoder.decode(new byte[]{}, 145), record.payload);
                }
                // Upsert by name: a count above zero updates the matching rows, otherwise a new
                // row is inserted. For an update, id holds the affected-row count; for an insert,
                // it holds the new row id, or -1 on failure.
                long count = DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, 10), selection, new String[]{record.name});
                long id;
                if (count > 0) {
                    id = (long) db.update(StringDecoder.decode(new byte[]{}, 105), values, selection, new String[]{record.name});
                    Logger.info(ByteStringDecoder.decode(new byte[]{}, 246), ByteStringDecoder.decode(new byte[]{}, 104) + id);
                } else {
                    id = db.insert(ByteStringDecoder.decode(new byte[]{}, 74), null, values);
                    Logger.info(ByteStringDecoder.decode(new byte[]{76, 107, 69, 118, 83, 83, 66, 72, 65, 50, 69, 115, 84, 83, 78, 67, 74, 85, 65, 121, 10}, 109),
                            ByteStringDecoder.decode(new byte[]{}, 158) + id);
                }
                // Marks the name dirty so the next read reloads it from the database instead of
                // returning the older cached copy.
                dirtyFlags.put(record.name, Boolean.TRUE);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 114), ex);
        } finally {
            if (db != null) {
                try {
                    // Ends the transaction even after a failure. The null check covers the case
                    // where getWritableDatabase itself threw.
                    db.endTransaction();
                } catch (Exception ex) {
                    Logger.error(ByteStringDecoder.decode(new byte[]{}, 123), ByteStringDecoder.decode(new byte[]{}, 185) + ex);
                }
            }
        }
    }

    /**
     * 获取指定的记录，必要时重新加载
     */
    public CacheRecord getEntry(String name) {
        Logger.info(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 132) + name);
        // A null or empty name returns null without touching the cache or the database.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Logger.info(ByteStringDecoder.decode(new byte[]{}, 112), ByteStringDecoder.decode(new byte[]{}, 221) + dirtyFlags + StringDecoder.decode(new byte[]{}, 136) + String.valueOf(entries.get(name)));
        try {
            // Reloads when nothing is cached or the name is flagged dirty. A failed or timed-out
            // load keeps the previous cached record, and the line below still returns it.
            if (entries.get(name) == null || (dirtyFlags.containsKey(name) && dirtyFlags.get(name).booleanValue())) {
                fetchEntry(name);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 106), ByteStringDecoder.decode(new byte[]{}, 219) + e.getMessage());
        }
        return entries.get(name);
    }

    public void deleteEntry(String name) {
        DeleteRecordTask task = new DeleteRecordTask(this, name);
        FutureTask<String> future = new FutureTask<>(task, null);
        HandlerThreadHelper.post(future);
        try {
            // Blocks with no timeout until the handler thread has run the delete. The FutureTask's
            // null result is ignored, and any failure is only printed.
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载指定的记录并缓存，最多等待5秒
     */
    public void fetchEntry(String name) {
        RecordQueryTask loadTask = new RecordQueryTask(this, name);
        FutureTask<CacheRecord> futureTask = new FutureTask<>(loadTask);
        HandlerThreadHelper.post(futureTask);
        try {
            // Waits at most five seconds. On timeout or failure the exception is logged and both
            // the cache and the flag stay unchanged, so a dirty name stays dirty and is retried on
            // the next read.
            CacheRecord record = futureTask.get(5, TimeUnit.SECONDS);
            if (record != null) {
                // cache the record
                entries.put(name, record);
                // Clearing the flag stops later reads from reloading until the next write marks
                // the name again.
                dirtyFlags.put(name, Boolean.FALSE);
                if (Logger.DEBUG) {
                    Logger.info(ByteStringDecoder.decode(new byte[]{}, 81), ByteStringDecoder.decode(new byte[]{}, 27) + name + StringDecoder.decode(new byte[]{}, 242) + record.toString());
                }
            }
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 201) + e.toString());
        }
    }

    /**
     * 获取配置项中的字符串值，找不到时返回默认值
     */
    public String getString(String id, String key, String subKey, String def) {
        try {
            JSONObject item = findItem(id, key);
            if (item == null) {
                Logger.info(StringDecoder.decode(new byte[]{}, 149), ByteStringDecoder.decode(new byte[]{}, 142));
                return def;
            }
            // getString throws when subKey is absent, and the catch turns that into def. A
            // non-string value is returned in its string form.
            return item.getString(subKey);
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 19), ByteStringDecoder.decode(new byte[]{}, 150) + e.toString());
            return def;
        }
    }

    /**
     * 查找指定记录中与key匹配的配置项
     */
    private JSONObject findItem(String id, String key) {
        // Both the record name and the item key must be non-empty, otherwise no lookup or load
        // happens.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // Applies the same reload rule as getEntry, directly rather than through it.
            if (entries.get(id) == null || (dirtyFlags.containsKey(id) && dirtyFlags.get(id).booleanValue())) {
                fetchEntry(id);
            }
            CacheRecord record = entries.get(id);
            if (record != null) {
                JSONObject payloadExtraMessageJson = record.extras;
                if (payloadExtraMessageJson != null) {
                    // Items sit in an array inside the record's extras. Each element's field is
                    // compared with key and the first match is returned, so a later duplicate is
                    // never reached.
                    JSONArray itemsArray = payloadExtraMessageJson.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 51));
                    if (itemsArray != null) {
                        for (int i = 0; i < itemsArray.length(); i++) {
                            // getJSONObject throws when an element isn't an object. The catch then
                            // ends the whole search with null instead of skipping that element.
                            JSONObject configItem = itemsArray.getJSONObject(i);
                            if (TextUtils.equals(key, configItem.optString(ByteStringDecoder.decode(new byte[]{}, 240)))) {
                                if (Logger.DEBUG) {
                                    Logger.info(ByteStringDecoder.decode(new byte[]{}, 41), ByteStringDecoder.decode(new byte[]{}, 38) + (configItem != null ? configItem.toString() : ""));
                                }
                                return configItem;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(ByteStringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 116) + e.toString());
        }
        return null;
    }

    /**
     * 获取指定记录的payload
     */
    public String getCachedTag(String name) {
        CacheRecord record = getEntry(name);
        if (record != null) {
            // The payload can itself be null when the record stored none. Only a missing record
            // gives the empty string.
            return record.payload;
        }
        return "";
    }

    public String getCachedString(String name) {
        CacheRecord record = getEntry(name);
        if (record != null) {
            JSONObject json = record.extras;
            if (json != null) {
                // optString gives an empty string for an absent key, so a missing field and a
                // missing record both return empty.
                return json.optString(StringDecoder.decode(new byte[]{}, 237));
            }
        }
        return "";
    }

    /**
     * 获取指定记录extras中的整数值
     */
    public int getCachedInt(String name) {
        CacheRecord record = getEntry(name);
        if (record != null) {
            JSONObject json = record.extras;
            if (json != null) {
                // optInt gives 0 when the key is absent or not numeric, which matches the
                // no-record result below.
                return json.optInt(ByteStringDecoder.decode(new byte[]{}, 104));
            }
        }
        return 0;
    }

    /**
     * 获取配置项中的布尔值，找不到时返回默认值
     */
    public boolean getBoolean(String id, String key, String subKey, boolean def) {
        try {
            JSONObject item = findItem(id, key);
            if (item == null) {
                Logger.info(StringDecoder.decode(new byte[]{}, 180), ByteStringDecoder.decode(new byte[]{}, 213));
                return def;
            }
            // Accepts a boolean or the strings true and false in any letter case. Any other value
            // throws and def is returned.
            return item.getBoolean(subKey);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 172) + e.toString());
            return def;
        }
    }

    public boolean getFlag(String id, String flag) {
        try {
            CacheRecord record = getEntry(id);
            // Reads only a flag present in extras, so an absent flag and an absent record both
            // yield false.
            if (record != null && record.extras != null
                    && record.extras.has(flag)) {
                return record.extras.optBoolean(flag);
            }
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 215), ByteStringDecoder.decode(new byte[]{}, 52) + e.toString());
        }
        return false;
    }

    public double getDouble(String id, String key, String subKey, double def) {
        try {
            JSONObject item = findItem(id, key);
            if (item == null) {
                Logger.info(StringDecoder.decode(new byte[]{}, 107), ByteStringDecoder.decode(new byte[]{}, 40));
                return def;
            }
            // Numbers and numeric strings are coerced. A missing or non-numeric subKey throws and
            // falls back to def.
            return item.getDouble(subKey);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 176), ByteStringDecoder.decode(new byte[]{}, 157) + e.toString());
            return def;
        }
    }

    public long getLong(String id, String key, String subKey, long def) {
        try {
            JSONObject item = findItem(id, key);
            if (item == null) {
                Logger.info(StringDecoder.decode(new byte[]{}, 36), ByteStringDecoder.decode(new byte[]{}, 51));
                return def;
            }
            return item.getLong(subKey);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 9) + e.toString());
            return def;
        }
    }

    public int getInt(String id, String key, String subKey, int def) {
        try {
            JSONObject item = findItem(id, key);
            if (item == null) {
                Logger.info(StringDecoder.decode(new byte[]{}, 184), ByteStringDecoder.decode(new byte[]{}, 130));
                return def;
            }
            // A stored 2.9 becomes 2, because the number is narrowed to int. Numeric strings are
            // also accepted.
            return item.getInt(subKey);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 86), ByteStringDecoder.decode(new byte[]{}, 44) + e.toString());
            return def;
        }
    }

    private static int clampPercent(final JSONObject extrasJSON) {
        int val = DEFAULT_LIMIT;
        try {
            // optInt uses DEFAULT_LIMIT when the key is missing or unreadable, and any value
            // outside 0 to 100 is replaced by it. For example, 42 stays 42, while 150 and -5 both
            // become 100. A null argument throws, and the catch keeps the default.
            val = extrasJSON.optInt(StringDecoder.decode(new byte[]{}, 10), DEFAULT_LIMIT);
            val = (val >= 0 && val <= 100) ? val : DEFAULT_LIMIT;
        } catch (Exception e) {
            Logger.info(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 149) + e.getMessage());
        }

        return val;
    }

    public static int parsePercent(final JSONObject json) {
        return clampPercent(json);
    }

    public long getSampleRate(final String ruleTagKey, final String ruleKey) {
        // An empty rule tag returns DEFAULT_LIMIT without any load.
        if (TextUtils.isEmpty(ruleTagKey)) {
            return DEFAULT_LIMIT;
        }
        try {
            // Loads only when nothing is cached. A dirty but cached record is refreshed by
            // findItem inside getInt instead.
            CacheRecord record = entries.get(ruleTagKey);
            if (record == null) {
                fetchEntry(ruleTagKey);
            }
            record = entries.get(ruleTagKey);
            if (record != null) {
                // -1 acts as a sentinel: getInt returns it when the item or field is missing, and
                // the record's ttl is used instead. A stored value of -1 takes the same path.
                int tmpTTL = getInt(ruleTagKey, ruleKey, StringDecoder.decode(new byte[]{}, 57), -1);
                if (tmpTTL == -1) {
                    record = entries.get(ruleTagKey);
                    if (record != null) {
                        Logger.info(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 247) + record.ttl);
                        return record.ttl;
                    }
                }
                Logger.info(StringDecoder.decode(new byte[]{}, 91), ByteStringDecoder.decode(new byte[]{}, 79) + tmpTTL);
                // Otherwise the item's own value is returned; a stored 30 gives 30 whatever the
                // ttl.
                return tmpTTL;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 7), ByteStringDecoder.decode(new byte[]{}, 186) + e.toString());
        }
        Logger.info(ByteStringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 2));
        // Reached when no record could be loaded or an exception was thrown.
        return DEFAULT_LIMIT;
    }
}
