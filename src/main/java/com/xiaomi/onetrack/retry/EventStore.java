/*
 * Keeps tracked events in a local SQLite table as encrypted payload blobs, returns them in
 * size-bounded pages for upload, and deletes them by row id once handled. A lazily created
 * singleton owns the database helper, and creating it posts a cleanup task to the handler thread.
 * Writes and deletes synchronize on the helper object, while query reads without that lock. The
 * upload flag in UploadConfig is cleared after every successful insert and set only when a delete
 * leaves the table empty.
 */
package com.xiaomi.onetrack.retry;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.cache.UploadConfig;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.onetrack.crypto.CryptoUtil;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefUtils;

import textguard.runtime.decode.core.impl.ByteStringDecoder;
import textguard.runtime.decode.core.impl.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStore {
    private static final String TAG = ByteStringDecoder.decode(new byte[]{}, 129);
    private static final boolean DEBUG = false;

    //消息最长存储的天数
    private static final int KEEP_DAYS = 7;
    private static final int MAX_RECORDS = 300;
    //从数据库中取一页数据的最大值
    private static final int MAX_PAGE_BYTES = 300 * 1024;

    //单条消息的最大长度
    private static final int MAX_BLOB_SIZE = 200 * 1024;
    private static final String TABLE_NAME = ByteStringDecoder.decode(new byte[]{}, 47);

    /**
     * Besides opening the database, this object is the lock shared by saveEvent and deleteByIds,
     * so an insert and a delete never interleave.
     */
    private EventDbHelper dbHelper;
    private static EventStore instance;

    /**
     * 必须是静态的
     */
    private static BroadcastReceiver receiver = new BroadcastHost();

    /**
     * Registers the single static receiver for two actions, and is called on every init call, not
     * only the first.
     */
    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ByteStringDecoder.decode(new byte[]{}, 1));
        intentFilter.addAction(ByteStringDecoder.decode(new byte[]{}, 125));
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * The context comes from AppContext rather than from init's argument, and the cleanup task is
     * posted before the singleton is published.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        dbHelper = new EventDbHelper(context);
        scheduleInit();
    }

    /**
     * Double-checked creation; the context argument is used only for registering the receiver.
     */
    public static void init(Context context) {
        // 双重检查锁定
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
        registerReceiver(context);
    }

    /**
     * 单例模式实现
     *
     * @return 单例实现
     */
    public static EventStore getInstance() {
        if (instance == null) {
            // Falls back to AppContext's context, so getInstance works without an earlier explicit
            // init.
            EventStore.init(AppContext.getContext());
        }

        return instance;
    }

    /**
     * 获取数据库共享帮助类
     *
     * @return 数据库共享帮助类
     */
    public static EventDbHelper getDbHelper(EventStore store) {
        return store.dbHelper;
    }

    public static void insertEvent(EventStore store, Event event) {
        store.saveEvent(event);
    }

    /**
     * 清空表中所有数据
     */
    private void clearAll() {
        // Removes every row; any failure is only printed, so callers cannot tell whether the table
        // was emptied.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(ByteStringDecoder.decode(new byte[]{}, 130), null, null);
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 79),
                    StringDecoder.decode(new byte[]{}, 237));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计当前表中还剩余多少条数据
     *
     * @return 还剩多少条数据
     */
    public long count() {
        // Counts all rows with a COUNT query rather than loading them.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, ByteStringDecoder.decode(new byte[]{}, 129));
    }

    private void saveEvent(Event event) {
        // Validation, encryption, size check and insert all run under the helper lock, matching
        // deleteByIds.
        synchronized (dbHelper) {
            if (!event.isValid()) {
                Logger.error(ByteStringDecoder.decode(new byte[]{}, 72), ByteStringDecoder.decode(new byte[]{}, 119) + event.getEventName());
                return;
            }

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();

            // Add event
            values.put(StringDecoder.decode(new byte[]{}, 19), event.getAppId());
            values.put(ByteStringDecoder.decode(new byte[]{}, 186), event.getTag());
            values.put(StringDecoder.decode(new byte[]{}, 73), event.getEventName());
            values.put(StringDecoder.decode(new byte[]{}, 123), event.getEventType());
            // The stored timestamp is the wall-clock time of saving, not a time carried by the
            // event.
            values.put(StringDecoder.decode(new byte[]{}, 154), System.currentTimeMillis());
            byte[] encyptedData = encrypt(event.getPayload().toString());

            // The limit applies to the encrypted bytes: 204800 bytes is kept, 204801 is dropped
            // with only a warning, and no row is written.
            if (encyptedData.length > MAX_BLOB_SIZE) {
                Logger.warn(ByteStringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 254));
                return;
            }

            values.put(ByteStringDecoder.decode(new byte[]{}, 220), encyptedData);

            long id = db.insert(ByteStringDecoder.decode(new byte[]{}, 226), null, values);
            Logger.info(StringDecoder.decode(new byte[]{}, 250), ByteStringDecoder.decode(new byte[]{}, 41) + id);
            // insert returns -1 on failure, and then neither the last-event time nor the flag
            // changes.
            if (id != -1) {
                if (Logger.debugEnabled) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 62), ByteStringDecoder.decode(new byte[]{}, 236) + count());
                }
                long mNow = System.currentTimeMillis();
                //记录上次事件发生的时间
                if (ByteStringDecoder.decode(new byte[]{}, 159).equals(event.getEventName())) {
                    PrefUtils.setLastEventTime(mNow);
                }

                // 置空标志位
                UploadConfig.setEnabled(false);
            }
        }
    }

    /**
     * Returns the next page of decrypted JSON payloads with their row ids, or null when there is
     * nothing to return. Paging is bounded by accumulated text length, and the flag of the first
     * row gates the whole page against the given tag.
     */
    public EventBatch query(int tag) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.query(StringDecoder.decode(new byte[]{}, 77), null, null, null, null, null, StringDecoder.decode(new byte[]{}, 199));
            int idIndex = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 1));
            int eventIdIndex = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 1));
            cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 181));
            cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 157));
            int columnFlag = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 60));
            int columnData = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 50));
            int columnTimeStamp = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 20));
            JSONArray jsonArray = new JSONArray();
            ArrayList<Long> arrayList = new ArrayList<>();
            int count = 0;
            int size = 0;
            boolean isFirst = true;

            while (cursor.moveToNext()) {
                final long id = cursor.getLong(idIndex);
                cursor.getLong(columnTimeStamp);
                cursor.getString(eventIdIndex);
                final byte[] originalData = cursor.getBlob(columnData);
                String data = null;
                if (originalData != null) {
                    data = decrypt(originalData);
                }
                // 第一条记录的标识大于给定值时不返回数据
                if (isFirst) {
                    // Only the first row's flag is compared: if it exceeds tag the loop stops with
                    // nothing collected and the method returns null. Later rows are taken whatever
                    // their flag.
                    int tagPage = cursor.getInt(columnFlag);
                    if (tagPage > tag) {
                        Logger.info(ByteStringDecoder.decode(new byte[]{}, 249),
                                ByteStringDecoder.decode(new byte[]{}, 10) + tag + ByteStringDecoder.decode(new byte[]{}, 167) + tagPage);
                        break;
                    }
                }
                isFirst = false;

                try {
                    // Rows whose payload fails to decrypt (data null) or fails to parse are
                    // skipped without being counted, returned or deleted.
                    JSONObject obj = new JSONObject(data);
                    jsonArray.put(obj);
                    arrayList.add(id);
                    count++;
                } catch (Exception e) {
                    Logger.warn(ByteStringDecoder.decode(new byte[]{}, 214),
                            StringDecoder.decode(new byte[]{}, 62), e);
                    continue;
                }

                // Size is in characters and is checked after the row is added, so a page can
                // overshoot: with 100000-character payloads, rows one to three give 300000, below
                // 307200, and row four reaches 400000 and ends the page with four rows.
                size += data.length();
                if (size >= MAX_PAGE_BYTES) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 210),
                            StringDecoder.decode(new byte[]{}, 223) + size);
                    break;
                }
            }
            boolean mLMore = false;
            if (arrayList.size() > 0) {
                // When the loop ran out of rows, more is reported as true; when it stopped on
                // size, the cursor still sits on the last included row, and its flag against tag
                // decides.
                if (cursor.isAfterLast()) {
                    Logger.info(ByteStringDecoder.decode(new byte[]{}, 80), ByteStringDecoder.decode(new byte[]{}, 64));
                    mLMore = true;
                } else {
                    mLMore = cursor.getInt(columnFlag) > tag;
                }
                return new EventBatch(jsonArray, count, arrayList, mLMore);
            }
        } catch (SQLiteBlobTooBigException e1) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 16), e1);
            // A blob too large for the cursor window makes the whole table be wiped, and null is
            // returned.
            clearAll();
        } catch (Exception e2) {
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 196), "", e2);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        // Reached when no rows exist, the first row's flag exceeds tag, no row parsed, or an error
        // occurred.
        return null;
    }

    /**
     * 向数据库添加一条数据
     *
     * @param event 事件组装类
     */
    public synchronized void addEvent(Event event) {
        // Synchronizes on the store itself, not on the helper lock, and only queues a task; the
        // write happens later on the handler thread.
        HandlerThreadHelper.post(new EventUploadTask(this, event));
    }

    /**
     * 扫描
     */
    public void scheduleInit() {
        HandlerThreadHelper.post(new ExpiredRecordCleaner(this));
    }

    /**
     * Deletes the given row ids in one statement and returns how many rows went, or 0 for a null
     * or empty list or on any exception.
     */
    public int deleteByIds(ArrayList<Long> ids) {
        synchronized (dbHelper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }

            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int idsCount = ids.size();
                // Capacity is only a hint sized from the first id: three ids starting with 1234
                // give 16 + 3 × 5 = 31 characters, and the builder grows if later ids are longer.
                int itemLength = (Long.toString(ids.get(0))).length() + 1;
                int bufferSize = 16 + idsCount * itemLength;
                StringBuilder stringBuilder = new StringBuilder(bufferSize);

                stringBuilder.append(ByteStringDecoder.decode(new byte[]{}, 92));
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 177));
                stringBuilder.append(ids.get(0));

                // Ids after the first are each preceded by a fixed separator, then a closing piece
                // ends the clause.
                for (int i = 1; i < idsCount; i++) {
                    stringBuilder.append(ByteStringDecoder.decode(new byte[]{}, 9));
                    stringBuilder.append(ids.get(i));
                }
                stringBuilder.append(ByteStringDecoder.decode(new byte[]{}, 232));

                int num = db.delete(ByteStringDecoder.decode(new byte[]{}, 2), stringBuilder.toString(), null);
                Logger.info(ByteStringDecoder.decode(new byte[]{}, 242), ByteStringDecoder.decode(new byte[]{}, 192) + num);

                // Counts through the singleton rather than this instance, then sets the upload
                // flag only when the table is empty.
                long remainEvent = getInstance().count();
                UploadConfig.setEnabled(remainEvent == 0);
                Logger.info(ByteStringDecoder.decode(new byte[]{}, 72),
                        StringDecoder.decode(new byte[]{}, 236) + remainEvent);

                return num;
            } catch (Exception e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 136), ByteStringDecoder.decode(new byte[]{}, 254) + e);
            }
            return 0;
        }
    }

    /**
     * 加密
     */
    public static byte[] encrypt(String str) {
        // The key is hex-encoded and the characters of that hex string, not the raw key bytes, are
        // the password; the text uses the platform default charset, as decrypt does.
        String passwordHex = HashUtils.toHexString(Codec.getKey(), true);
        return CryptoUtil.encrypt(str.getBytes(), passwordHex.getBytes());
    }

    /**
     * 解密
     */
    public static String decrypt(byte[] encrypt) {
        //对加密后数据进行解密操作
        String passwordHex = HashUtils.toHexString(Codec.getKey(), true);
        byte[] data = CryptoUtil.decrypt(encrypt, passwordHex.getBytes());
        // A null from CryptoUtil becomes null here, which query then treats as an unparseable row.
        return data == null ? null : new String(data);
    }

    /**
     * 数据库操作类
     */
    public static class EventDbHelper extends SQLiteOpenHelper {
        /**
         * Kept at 1 with an empty onUpgrade, so raising it would run no migration and leave the
         * existing table unchanged.
         */
        private static final int DB_VERSION = 1;
        private static final String DB_TAG = null;

        public static final String COLUMN_ID = null;

        public static final String COLUMN_TIMESTAMP = null;

        public static final String COLUMN_EVENT_NAME = null;

        public static final String COLUMN_EVENT_ID = null;

        public static final String COLUMN_PAGE = null;

        public static final String COLUMN_DATA = null;

        public static final String COLUMN_SIZE = null;

        public static final String COLUMN_FLAG = null;

        public static final String COLUMN_EXTRA = null;

        public EventDbHelper(Context context) {
            // No cursor factory is passed, so SQLite's default cursors are used.
            super(context, StringDecoder.decode(new byte[]{}, 223), null, DB_VERSION);
        }

        /**
         * 创建表
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once, when the database file is first created, as a single SQL statement.
            db.execSQL(ByteStringDecoder.decode(new byte[]{}, 4));
        }

        /**
         * Empty: a version change alters nothing in the stored data.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int paramInt1, int paramInt2) {
        }
    }
}
