/*
 * Wraps one named private SharedPreferences file from the app context. The getters return the
 * caller's default for missing keys. Each writer commits a single change through apply.
 */
package app.ads.interstitial;

import android.content.SharedPreferences;

/**
 * SharedPreferences 封装
 */
public class PrefsStore {
    public SharedPreferences prefs;

    public PrefsStore(String str) {
        // Needs AppContext.init to have run first, or getContext throws. Mode 0 is MODE_PRIVATE.
        this.prefs = AppContext.getContext().getSharedPreferences(str, 0);
    }

    public int getInt(String str, int i) {
        return this.prefs.getInt(str, i);
    }

    public void clear() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.clear();
        // apply writes to disk in the background, but reads from this object see the change at
        // once.
        edit.apply();
    }

    public void putString(String str, String str2) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString(str, str2);
        edit.apply();
    }

    public long getLong(String str, long j) {
        return this.prefs.getLong(str, j);
    }

    public String getString(String str, String str2) {
        return this.prefs.getString(str, str2);
    }

    public void putLong(String str, long j) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong(str, j);
        edit.apply();
    }

    public void putInt(String str, int i) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt(str, i);
        edit.apply();
    }
}
