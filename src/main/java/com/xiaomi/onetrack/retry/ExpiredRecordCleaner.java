/*
 * Removes stored records older than midnight seven days ago, then sets the upload config's enabled
 * flag from the number of records that remain. The store's database helper is held as a lock for
 * the whole run, so the query, delete and count cannot interleave with other code that locks the
 * same helper. Errors are logged as warnings, and the cursor is closed in the finally block.
 */
package com.xiaomi.onetrack.retry;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.cache.UploadConfig;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.decode.impl.ByteStringDecoder;
import obfuscation.strings.runtime.decode.impl.StringDecoder;

import java.util.Calendar;

public class ExpiredRecordCleaner implements Runnable {

    public final EventStore store;

    public ExpiredRecordCleaner(EventStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        synchronized (EventStore.getDbHelper(store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStore.getDbHelper(store).getWritableDatabase();
                // Midnight seven days ago
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so a day of year below 1 rolls into the previous
                // year: day 3 minus 7 gives -4, which resolves to late December of the year
                // before.
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 7);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                // The cutoff is today's date minus seven days, with the hour, minute and second
                // cleared.
                long past = cal.getTimeInMillis();

                String whereClause = ByteStringDecoder.decode(new byte[]{}, 136);
                String[] whereArgs = new String[]{Long.toString(past)};
                // This query only tests whether any row matches the cutoff clause.
                cursor = db.query(StringDecoder.decode(new byte[]{}, 238), new String[]{},
                        whereClause, whereArgs, null, null,
                        StringDecoder.decode(new byte[]{}, 211));

                if (cursor.getCount() != 0) {
                    // The delete reuses the same clause and argument, so it removes exactly the
                    // rows the query matched, apart from rows written in between by code that does
                    // not take the helper lock.
                    int count = db.delete(StringDecoder.decode(new byte[]{}, 14), whereClause,whereArgs);
                    Logger.debug(ByteStringDecoder.decode(new byte[]{}, 111),
                            StringDecoder.decode(new byte[]{}, 77) + count);
                }

                long count = store.count();
                // Uploads are enabled only when the store reports zero remaining records; any
                // remaining record disables them.
                UploadConfig.setEnabled(count == 0);
                Logger.debug(StringDecoder.decode(new byte[]{}, 87),
                        StringDecoder.decode(new byte[]{}, 158) + count);
            } catch (Exception e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 115),
                        StringDecoder.decode(new byte[]{}, 18) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
