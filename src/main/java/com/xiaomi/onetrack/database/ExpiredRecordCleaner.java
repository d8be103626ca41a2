/*
 * Deletes stored rows older than a cutoff at midnight seven days back, as a Runnable handed off to
 * run elsewhere. It first queries for matching rows and issues the delete only when that query
 * returns any. Failures are logged and swallowed, and the cursor is closed either way.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.core.codec.impl.ByteStringDecoder;
import stringguard.runtime.core.codec.impl.StringDecoder;

import java.util.Calendar;

public class ExpiredRecordCleaner implements Runnable {

    public final EventDatabase helper;

    public ExpiredRecordCleaner(EventDatabase helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // Lock and database come from the same helper object, so the query and the delete form one
        // critical section against other code that locks on that object.
        synchronized (EventDatabase.getHelper(helper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventDatabase.getHelper(helper).getWritableDatabase();
                String order = StringDecoder.decode(new byte[]{}, 170);
                String selection = StringDecoder.decode(new byte[]{}, 216);
                // Cutoff: midnight seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so a negative day rolls into the previous year:
                // day 3 minus 7 becomes day 361 of a 365-day prior year. Milliseconds are not
                // cleared, so the cutoff keeps the current millisecond fraction.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long earliestTime = calendar.getTimeInMillis();
                String[] selectionArgs = {Long.toString(earliestTime)};
                cursor = db.query(ByteStringDecoder.decode(new byte[]{}, 83), new String[]{}, selection, selectionArgs, null, null, order);

                // The count check skips the delete when nothing matches the same selection and
                // cutoff.
                if (cursor.getCount() != 0) {
                    int deletedCount = db.delete(ByteStringDecoder.decode(new byte[]{}, 71), selection, selectionArgs);
                    Logger.log(ByteStringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 67) + deletedCount);
                }
                if (Logger.debugEnabled) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 131), ByteStringDecoder.decode(new byte[]{}, 101) + helper.getCount());
                }
            } catch (Exception e) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 132) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
