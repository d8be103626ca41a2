/*
 * Looks up one cache row by key as a Callable, so the lookup can be submitted to an executor and
 * awaited as a Future. queryRecord queries one table through the database helper reached from the
 * ConfigManager and maps the first matching row into a CacheRecord. It closes the cursor before
 * each return or rethrow. A missing row or any Exception yields null, while other Throwables
 * propagate.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.text.codec.core.ByteStringDecoder;
import stringguard.runtime.text.codec.core.StringDecoder;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RecordQueryTask implements Callable<CacheRecord> {

    // fields
    public final ConfigManager dbHelper;
    /**
     * Bound as the single selection argument, so the key is passed as a query parameter rather
     * than spliced into the SQL text.
     */
    public final String recordKey;

    // functions --------
    public RecordQueryTask(ConfigManager dbHelper, String recordKey) {
        this.dbHelper = dbHelper;
        this.recordKey = recordKey;
    }

    public CacheRecord queryRecord() throws Exception {
        Cursor cursor = null;
        CacheRecord record = null;
        try {
            String selection = ByteStringDecoder.decode(new byte[]{}, 226);
            cursor = ConfigManager.getDbHelper(this.dbHelper).getWritableDatabase().query(
                    ByteStringDecoder.decode(new byte[]{}, 87),
                    null,
                    selection,
                    new String[]{this.recordKey},
                    null,
                    null,
                    null);
            // Column indexes are resolved once before reading; a column absent from the result
            // gives -1, which makes the later getString or getLong throw and end in the Exception
            // handler.
            int colName = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 125));
            int colProps = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 34));
            int colData = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 234));
            int colTime = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 181));
            // Only the first row is read; any further matches are ignored.
            if (cursor.moveToNext()) {
                record = new CacheRecord();
                record.name = cursor.getString(colName);
                String properties = cursor.getString(colProps);
                // Null or empty properties leave extras null, and parsePercent is then called with
                // null.
                if (!TextUtils.isEmpty(properties)) {
                    record.extras = new JSONObject(properties);
                }
                // ttl depends on the parsed extras, so this step must follow the JSON parsing.
                record.ttl = ConfigManager.parsePercent(record.extras);
                record.payload = cursor.getString(colData);
                record.timestamp = cursor.getLong(colTime);
            }
        } catch (Exception e) {
            // Any Exception, including malformed JSON in the properties column, is logged and
            // turned into a null result.
            Logger.log(ByteStringDecoder.decode(new byte[]{}, 50), e.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 45));
                }
            }
            return null;
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 200), ByteStringDecoder.decode(new byte[]{}, 40));
                }
            }
            // Throwables that are not Exceptions are rethrown unchanged once the cursor is closed.
            throw t;
        }
        // On normal completion the cursor is closed whether or not a row matched; record stays
        // null when the query returned no rows.
        if (record != null) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.log(ByteStringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 159));
                }
            }
            return record;
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger.log(ByteStringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 52));
            }
        }
        return null;
    }

    @Override
    public CacheRecord call() throws Exception {
        // Executor entry point; it delegates to queryRecord, which can also be called directly.
        return queryRecord();
    }
}
