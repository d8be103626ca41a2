/*
 * Keeps tracked events in an SQLite table and hands them back in upload batches of at most 100
 * rows. One lazily created instance owns a DbOpenHelper, and the methods that insert, query,
 * update or delete rows all synchronize on that helper, so those operations run one at a time
 * across threads. Events are written either directly or through an InsertTask posted to
 * WorkerHandler. queryEvents selects rows whose retry level and age allow another attempt, while
 * updateStatus, deleteByIds and deleteExpired change or remove rows by id or by a clause bound to
 * MAX_RETRY_COUNT.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.cache.UploadConfig;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.database.event.EventRecord;
import com.xiaomi.onetrack.database.thread.WorkerHandler;
import com.xiaomi.onetrack.database.upload.UploadBatch;
import com.xiaomi.onetrack.util.Logger;

import iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.i1IIIi1;
import iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1.iIIIiii1_2;

import java.util.ArrayList;

public class EventDatabase {
    /**
     * Shared by every instance method, and also the monitor that serializes the row-changing and
     * batch-reading methods with each other.
     */
    private final DbOpenHelper dbHelper;

    private static final int MAX_DB_SIZE = 200 * 1024;
    private static final int MAX_RECORD_AGE = 300;
    /**
     * queryEvents stops scanning as soon as this many eligible rows have been collected, so one
     * UploadBatch never holds more.
     */
    private static final int MAX_BATCH_SIZE = 100;
    /**
     * shouldRetry rejects rows at this level or above, and deleteExpired binds it as the single
     * argument of its selection clause.
     */
    private static final int MAX_RETRY_COUNT = 4;
    /**
     * Written only inside init's synchronized block; read by getInstance.
     */
    private static EventDatabase instance;

    /**
     * Only init calls this constructor. It takes its context from AppContext rather than from
     * init's argument, then queues an ExpiredRecordCleaner on the worker thread through postInit.
     */
    private EventDatabase(){
        Context context = AppContext.getContext();
        dbHelper = new DbOpenHelper(context);
        postInit();
    }

    /**
     * Static entry to the private insertEvent. It runs the same validation and locking and returns
     * the same row id or -1.
     */
    public static long insertRecord(EventDatabase database, EventRecord record) {
        return database.insertEvent(record);
    }

    /**
     * A delete with null where-clause and arguments removes every row of the table. Errors are
     * printed and swallowed, so the caller cannot tell whether the wipe happened.
     */
    private void clearAll() {
        try {
            dbHelper.getWritableDatabase().delete(i1IIIi1.i1IIIi1(new byte[]{}, 13), null, null);
            Logger.debug(iIIIiii1_2.i1IIIi1(new byte[]{}, 136), iIIIiii1_2.i1IIIi1(new byte[]{}, 166));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public UploadBatch queryEvents()
    {
        // Holding the helper's monitor keeps inserts and deletes from changing the table while the
        // cursor is being walked.
        synchronized (dbHelper)
        {
            Cursor cursor = null;
            try
            {
                cursor = dbHelper.getReadableDatabase().query(iIIIiii1_2.i1IIIi1(new byte[]{}, 46), null, null, null, null, null, i1IIIi1.i1IIIi1(new byte[]{}, 93));
                int eventIndex = cursor.getColumnIndex(iIIIiii1_2.i1IIIi1(new byte[]{}, 219));
                cursor.getColumnIndex(i1IIIi1.i1IIIi1(new byte[]{}, 96));
                cursor.getColumnIndex(iIIIiii1_2.i1IIIi1(new byte[]{}, 184));
                cursor.getColumnIndex(iIIIiii1_2.i1IIIi1(new byte[]{}, 150));
                int timeIndex = cursor.getColumnIndex(i1IIIi1.i1IIIi1(new byte[]{}, 224));
                int appIndex = cursor.getColumnIndex(i1IIIi1.i1IIIi1(new byte[]{}, 39));
                int retryIndex = cursor.getColumnIndex(i1IIIi1.i1IIIi1(new byte[]{}, 76));
                ArrayList<EventRecord> records = new ArrayList<>();
                long currentTime = System.currentTimeMillis();
                int budgetCost = 0;
                // Rows come back in the query's sort order and are filtered one by one through
                // shouldRetry. Ineligible rows are skipped without counting toward the batch
                // limit.
                while (cursor.moveToNext()) {
                    int retryLevel = cursor.getInt(retryIndex);
                    long timeStr = cursor.getLong(timeIndex);
                    if (shouldRetry(currentTime, timeStr, retryLevel)) {
                        int eventId = cursor.getInt(eventIndex);
                        String appId = cursor.getString(appIndex);
                        EventRecord eventRecord = new EventRecord();
                        eventRecord.setAppId(appId);
                        eventRecord.setId(eventId);
                        eventRecord.setTimestamp(timeStr);
                        eventRecord.setStatus(retryLevel);
                        records.add(eventRecord);
                        budgetCost++;
                        // For example, with 250 eligible rows the loop stops on the 100th and
                        // leaves 150 for a later call.
                        if (budgetCost >= MAX_BATCH_SIZE) {
                            break;
                        }
                    }
                }
                // stays true unless records were read and the cursor still has rows left
                boolean reachedEnd = true;
                if(records.size() > 0) {
                    Logger.debug(iIIIiii1_2.i1IIIi1(new byte[]{}, 192), iIIIiii1_2.i1IIIi1(new byte[]{}, 200) + records.size());
                    // After the 100-row break the cursor still sits on the last row read, so a
                    // full batch reports false even when that row was the final one. Only a loop
                    // that ran out of rows leaves the cursor after the last row.
                    if (cursor.isAfterLast()){
                        Logger.debug(i1IIIi1.i1IIIi1(new byte[]{}, 194), i1IIIi1.i1IIIi1(new byte[]{}, 165));
                    }else{
                        reachedEnd = false;
                    }
                }

                return new UploadBatch(budgetCost,records,reachedEnd);
            }
            catch (SQLiteBlobTooBigException e)
            {
                // A row too large to read would block every later query in the same way. The whole
                // table is cleared instead, and the method falls through to return null.
                Logger.error(i1IIIi1.i1IIIi1(new byte[]{}, 247), iIIIiii1_2.i1IIIi1(new byte[]{}, 28), e);
                clearAll();
            }
            catch (Exception e)
            {
                Logger.debug(i1IIIi1.i1IIIi1(new byte[]{}, 188), "", e);
            }
            finally
            {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Reached only after one of the catches above. Callers get null rather than an empty
            // batch when the query fails.
            return null;
        }
    }

    public void postInit() {
        WorkerHandler.postTask(new ExpiredRecordCleaner(this));
    }

    public void deleteExpired() {
        synchronized (dbHelper){
        Cursor c = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String selectionClause = i1IIIi1.i1IIIi1(new byte[]{}, 88);
                String[] selectionArgs = new String[]{
                        Long.toString(MAX_RETRY_COUNT)
                };
                c = db.query(
                        iIIIiii1_2.i1IIIi1(new byte[]{}, 59),
                        new String[0],
                        selectionClause,
                        selectionArgs,
                        null,
                        null,
                        iIIIiii1_2.i1IIIi1(new byte[]{}, 106)
                );
                // The count check avoids issuing a delete when nothing matches. The delete reuses
                // the same clause and arguments, so it removes exactly the rows the query counted.
                if (c.getCount() != 0) {
                    int deleted = db.delete(i1IIIi1.i1IIIi1(new byte[]{}, 135), selectionClause, selectionArgs);
                    Logger.debug(iIIIiii1_2.i1IIIi1(new byte[]{}, 232), i1IIIi1.i1IIIi1(new byte[]{}, 18) + deleted);
                }
                if (Logger.debugEnabled) {
                    // getCount is not synchronized itself, but here it runs inside this method's
                    // lock, so the logged total reflects the finished delete.
                    Logger.debug(i1IIIi1.i1IIIi1(new byte[]{}, 60), iIIIiii1_2.i1IIIi1(new byte[]{}, 91) + getCount());
                }
            } catch (Exception e) {
                Logger.warn(i1IIIi1.i1IIIi1(new byte[]{}, 63), iIIIiii1_2.i1IIIi1(new byte[]{}, 120) + e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    public long getCount() {
        // Counts every row of the table and opens a readable database if none is open yet.
        return DatabaseUtils.queryNumEntries(getHelper(this).getReadableDatabase(), iIIIiii1_2.i1IIIi1(new byte[]{}, 238));
    }

    public static DbOpenHelper getHelper(EventDatabase db) {
        return db.dbHelper;
    }

    /**
     * Falls back to init with AppContext's context, so the first caller on any thread creates the
     * instance.
     */
    public static EventDatabase getInstance()
    {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    public static void init(Context context)
    {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from both constructing it.
        if (instance == null) {
            synchronized (EventDatabase.class)
            {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    public void insertAsync(final Event event){
        try{
            // Only failures to post the task are caught here. The insert itself runs later on the
            // worker thread, so its result never reaches this caller.
            WorkerHandler.postTask(new InsertTask(this, event));
        } catch (Throwable e) {
            Logger.debug(i1IIIi1.i1IIIi1(new byte[]{}, 99), i1IIIi1.i1IIIi1(new byte[]{}, 67) + e.getMessage());
        }
    }

    private long insertEvent(EventRecord record) {
        synchronized (dbHelper) {
            try {
                // Invalid records are logged with their category and rejected with -1 before any
                // database is opened.
                if (!record.isValid()) {
                    Logger.info(i1IIIi1.i1IIIi1(new byte[]{}, 188), i1IIIi1.i1IIIi1(new byte[]{}, 16) + record.getCategory());
                    return -1L;
                }  else {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    ContentValues values = new ContentValues();
                    values.put(iIIIiii1_2.i1IIIi1(new byte[]{}, 46), record.getEventType());
                    values.put(i1IIIi1.i1IIIi1(new byte[]{}, 39), record.getAppId());
                    values.put(i1IIIi1.i1IIIi1(new byte[]{}, 250), record.getCategory());
                    values.put(i1IIIi1.i1IIIi1(new byte[]{}, 147), Long.valueOf(record.getTimestamp()));
                    values.put(i1IIIi1.i1IIIi1(new byte[]{}, 24), record.getContent());
                    // Android's insert returns the new row id, or -1 if SQLite refused the row.
                    // Any exception is also mapped to -1 below, so -1 is the only failure signal.
                    long id = db.insert(i1IIIi1.i1IIIi1(new byte[]{}, 212), null, values);

                    Logger.debug(iIIIiii1_2.i1IIIi1(new byte[]{}, 98), iIIIiii1_2.i1IIIi1(new byte[]{}, 124) + id);
                    if (Logger.debugEnabled) {
                        Logger.debug(i1IIIi1.i1IIIi1(new byte[]{}, 46), iIIIiii1_2.i1IIIi1(new byte[]{}, 236) + getCount());
                    }
                    return id;
                }
            } catch (Throwable e) {
                Logger.debug(iIIIiii1_2.i1IIIi1(new byte[]{}, 50), i1IIIi1.i1IIIi1(new byte[]{}, 188) + e.getMessage());
                return -1L;
            }
        }
    }

    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            // Empty or null input returns 0 without opening the database.
            if (ids == null || ids.size() == 0) {
                return 0;
            }

            int result = 0;
            try {
                SQLiteDatabase db = getHelper(this).getWritableDatabase();
                int idNum = ids.size();

                // The buffer is presized from the digit count of the first id. For example, ids 7,
                // 12 and 305 give 16 + 3 × (1 + 1) = 22 characters, and the builder grows when
                // longer ids follow.
                StringBuilder build = new StringBuilder(16 + (idNum * (Long.toString(ids.get(0).intValue()).length() + 1)));
                build.append(i1IIIi1.i1IIIi1(new byte[]{}, 140));
                build.append(i1IIIi1.i1IIIi1(new byte[]{}, 114));

                // The separator goes before every id except the first, so the list never begins or
                // ends with one.
                for (int i = 0; i < idNum; i++) {
                    if (i == 0) {
                        build.append(ids.get(i));
                    } else {
                        build.append(i1IIIi1.i1IIIi1(new byte[]{}, 185));
                        build.append(ids.get(i));
                    }
                }
                build.append(iIIIiii1_2.i1IIIi1(new byte[]{}, 32));
                // result stays 0 if building the clause or the delete throws, so 0 means either
                // nothing matched or the call failed.
                result = db.delete(iIIIiii1_2.i1IIIi1(new byte[]{}, 59), build.toString(), null);
                Logger.debug(iIIIiii1_2.i1IIIi1(new byte[]{}, 255), iIIIiii1_2.i1IIIi1(new byte[]{}, 230) + result);
                if (Logger.debugEnabled) {
                    Logger.debug(iIIIiii1_2.i1IIIi1(new byte[]{}, 8), iIIIiii1_2.i1IIIi1(new byte[]{}, 87) + getCount());
                }
            } catch (Exception e) {
                Logger.error(i1IIIi1.i1IIIi1(new byte[]{}, 159), i1IIIi1.i1IIIi1(new byte[]{}, 112) + e);
            }

            return result;
        }
    }

    public void updateStatus(final ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                if (ids != null && ids.size() > 0) {
                    String TAG = i1IIIi1.i1IIIi1(new byte[]{}, 46);
                    SQLiteDatabase db = null;
                    boolean failed;
                    try {
                        try {
                            db = getHelper(this).getWritableDatabase();
                            // All per-id updates share one transaction, so one failing statement
                            // rolls back the ones already executed in this call.
                            db.beginTransaction();
                            for (Integer idValue : ids) {
                                int id = idValue;
                                String updateSQL = String.format(i1IIIi1.i1IIIi1(new byte[]{}, 236), i1IIIi1.i1IIIi1(new byte[]{}, 93), iIIIiii1_2.i1IIIi1(new byte[]{}, 114), i1IIIi1.i1IIIi1(new byte[]{}, 137), i1IIIi1.i1IIIi1(new byte[]{}, 17), Integer.valueOf(id));
                                db.execSQL(updateSQL);
                            }
                            // Marks the transaction for commit. If the loop throws, this is
                            // skipped and endTransaction below rolls everything back.
                            db.setTransactionSuccessful();
                            failed = false;
                        } catch (Exception e) {
                            Logger.error(iIIIiii1_2.i1IIIi1(new byte[]{}, 18), i1IIIi1.i1IIIi1(new byte[]{}, 189) + e.getMessage());
                            failed = true;
                        }
                    } catch (Throwable th) {
                        if (db != null) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Exception e3) {
                                Logger.error(iIIIiii1_2.i1IIIi1(new byte[]{}, 103), i1IIIi1.i1IIIi1(new byte[]{}, 53) + e3.getMessage());
                            }
                        }
                        throw th;
                    }
                    // endTransaction commits or rolls back depending on whether
                    // setTransactionSuccessful was reached. The failed flag only chooses which
                    // error is logged if ending or closing throws.
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e2) {
                            if (failed) {
                                Logger.error(iIIIiii1_2.i1IIIi1(new byte[]{100, 0, 77, 34, 76, 37, 81, 62, 76, 1, 96, 14, 111, 8, 109, 31}, 37), iIIIiii1_2.i1IIIi1(new byte[]{}, 169) + e2.getMessage());
                            } else {
                                Logger.error(i1IIIi1.i1IIIi1(new byte[]{}, 89), iIIIiii1_2.i1IIIi1(new byte[]{}, 142) + e2.getMessage());
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                // The outermost catch also absorbs the rethrow from the inner handler, so no
                // exception from this method reaches the caller.
                Logger.debug(iIIIiii1_2.i1IIIi1(new byte[]{}, 100), iIIIiii1_2.i1IIIi1(new byte[]{}, 29) + th.getMessage());
            }
        }
    }

    /**
     * Levels of zero or below always qualify. Levels from 1 to MAX_RETRY_COUNT - 1 qualify once
     * enough time has passed, and higher levels never do.
     */
    public boolean shouldRetry(long currentTime, long recordTime, int level) {
        if (level <= 0) {
            return true;
        }
        if (level < MAX_RETRY_COUNT) {
            // The interval table is zero-based, so level 1 reads entry 0. For example, at level 2
            // with an entry-1 interval of 3000 and an elapsed gap of 5000, the row qualifies.
            int retryInterval = UploadConfig.getRetryInterval(level -1);
            // The absolute gap means a record timestamped after currentTime is still measured by
            // distance, not rejected as negative.
            long elapsed = Math.abs(currentTime - recordTime);
            return elapsed >= ((long) retryInterval);
        } else {
            // retried too many times
            return false;
        }
    }


    /**
     * Opens the named database file at schema version 1. onCreate runs its single statement only
     * when the file is first created.
     */
    public static class DbOpenHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;

        public DbOpenHelper(Context context){
            super(context, iIIIiii1_2.i1IIIi1(new byte[]{}, 107), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(i1IIIi1.i1IIIi1(new byte[]{}, 184));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
