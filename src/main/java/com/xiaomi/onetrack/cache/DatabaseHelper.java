/*
 * SQLite open helper for one database at version 1: the constructor passes a decoded file name,
 * onCreate runs one decoded schema statement and logs a debug line, and onUpgrade does nothing.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import protect.strings.runtime.text.decode.ByteStringDecoder;
import protect.strings.runtime.text.decode.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String columnA = null;
    public static final String columnB = null;
    public static final String columnC = null;
    public static final String columnD = null;
    public static final String columnE = null;
    public static final String columnF = null;
    public static final String columnG = null;
    public static final String columnH = null;
    private static final String tableName = null;
    private static final int version = 1;

    public DatabaseHelper(Context context) {
        // A null cursor factory selects the platform's default cursor; the version argument is a
        // literal 1, matching the version field.
        super(context, ByteStringDecoder.decode(new byte[0], 221), (SQLiteDatabase.CursorFactory) null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL(StringDecoder.decode(new byte[0], 242));
        Log.d(ByteStringDecoder.decode(new byte[0], 24), StringDecoder.decode(new byte[0], 54));
    }

    /**
     * Left empty, so if the constructor's version is raised, existing tables stay as they are and
     * no migration runs.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }
}
