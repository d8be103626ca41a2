/*
 * Queues report events in a SQLite table and sends them in batches on one background thread.
 * insertEvent and countRecords run on the caller's thread, while uploadEvents queues a single
 * batch pass on the executor. Database access is guarded by the instance lock, but the network
 * post runs outside it, so inserts are not blocked during an upload. initDatabase must run before
 * any other method, since each of them uses dbHelper.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.assets.util.AppLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ReportManager 的事件队列：事件先存进 SQLite，再成批 POST 出去（JSON 数组），服务器回 200 后删掉这一批。
 * 上传地址在代码中看不到（隐藏字符串），这里为空：上传停在建立连接这一步，事件留在库里。
 */
public class EventUploader {
    private static final String TAG = "EventUploader";
    private static final String UPLOAD_URL = "";
    /**
     * Maximum rows per POST; a backlog larger than this needs several uploadEvents calls, because
     * each pass sends one batch.
     */
    private static final int MAX_BATCH = 100;
    private static final String TABLE = "events";

    private static EventUploader instance;
    /**
     * A single thread, so two batch passes never run at the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private DbHelper dbHelper;

    public static synchronized EventUploader getInstance() {
        if (instance == null) {
            instance = new EventUploader();
        }
        return instance;
    }

    /**
     * Keeps the application context so the helper does not hold an Activity; calls after the first
     * are ignored.
     */
    public synchronized void initDatabase(Context context) {
        if (dbHelper == null) {
            dbHelper = new DbHelper(context.getApplicationContext());
        }
    }

    public synchronized void insertEvent(String name, String json) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("data", json);
        values.put("time", System.currentTimeMillis());
        // time is the wall-clock insert time in milliseconds; _id grows with each insert, which
        // the batch order and the delete rely on.
        dbHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized long countRecords() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), TABLE);
    }

    public void uploadEvents() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uploadBatch();
            }
        });
    }

    private void uploadBatch() {
        JSONArray batch = new JSONArray();
        long lastId = -1L;
        try {
            synchronized (this) {
                // Reads the oldest rows first, ordered by _id and limited to MAX_BATCH, so lastId
                // ends as the largest _id in the batch.
                Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, new String[]{"_id", "data"},
                        null, null, null, null, "_id", String.valueOf(MAX_BATCH));
                try {
                    while (cursor.moveToNext()) {
                        lastId = cursor.getLong(0);
                        // A row whose data is not valid JSON throws here; the catch below then
                        // ends the pass with nothing sent.
                        batch.put(new JSONObject(cursor.getString(1)));
                    }
                } finally {
                    cursor.close();
                }
            }
            // Empty table: nothing is posted.
            if (batch.length() == 0) {
                return;
            }
            int code = post(batch.toString());
            AppLog.debugMessage(TAG, "upload " + batch.length() + " -> " + code);
            // Only a 200 deletes the batch; any other code, or an exception, leaves the rows in
            // place for the next pass.
            if (code == HttpURLConnection.HTTP_OK) {
                synchronized (this) {
                    // Deleting by _id <= lastId matches the batch exactly, since it held the
                    // lowest ids and newer inserts get larger ones. Example: rows 5 to 104 are
                    // read, lastId is 104, and rows 5 through 104 are removed.
                    dbHelper.getWritableDatabase().delete(TABLE, "_id <= ?", new String[]{String.valueOf(lastId)});
                }
            }
        } catch (Exception e) {
            AppLog.debugMessage(TAG, "upload failed: " + e);
        }
    }

    /**
     * Sends the body as UTF-8 JSON with 10 s connect and read timeouts and returns the HTTP
     * status; the finally block disconnects on success and on failure alike.
     */
    private int post(String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            return conn.getResponseCode();
        } finally {
            conn.disconnect();
        }
    }

    static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "report_events.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps deleted ids from being reused, so ids only increase.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
