/*
 * Runnable that removes the rows matching one record key, opening a writable database through
 * ConfigManager.getDbHelper; any exception is printed and swallowed, so a failed delete leaves the
 * rows and does not stop the thread running the task.
 */
package com.xiaomi.onetrack.cache;

import android.database.sqlite.SQLiteDatabase;

import protect.strings.runtime.text.decode.ByteStringDecoder;
import protect.strings.runtime.text.decode.StringDecoder;

public class DeleteRecordTask implements Runnable {
    public final ConfigManager manager;
    public final String recordKey;

    public DeleteRecordTask(ConfigManager configManager, String str) {
        this.manager = configManager;
        this.recordKey = str;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase writableDatabase = ConfigManager.getDbHelper(this.manager).getWritableDatabase();
            String whereClause = StringDecoder.decode(new byte[0], 162);
            // The key goes in as a bound selection argument, not as text spliced into the where
            // clause.
            writableDatabase.delete(ByteStringDecoder.decode(new byte[0], 125), whereClause, new String[]{this.recordKey});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
