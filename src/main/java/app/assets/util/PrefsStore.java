/*
 * Static key-value store backed by MMKV under a fixed ID. init must run first: it starts MMKV if
 * needed and, once per process, imports old data before ConfigManager is set up. Every getter and
 * setter fetches the MMKV instance afresh through getMMKV.
 */
package app.assets.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.core.util.text.codec.AltStringDecoder;
import app.core.util.text.codec.StringDecoder;

/**
 * 本地 KV 存储（MMKV 实现）
 * 首次初始化时按条件从旧的 SharedPreferences 导入数据。
 */
public final class PrefsStore {
    /**
     * Guards MMKV startup and migration, but not the ConfigManager call in init.
     */
    private static boolean initialized;
    /**
     * The store ID is decoded once, at class load, by xorDecode.
     */
    private static final String mmkvId = new String(xorDecode(new byte[]{}, Integer.valueOf(29)));;

    private PrefsStore() {
    }

    private static void migrateLegacyPrefs(Context context) {
        // Runs only while an int key is still 0 and a boolean marker is unset, so a set marker
        // skips later runs.
        if (getInt(StringDecoder.decode(new byte[]{}, 37), 0) == 0 && !getBoolean(AltStringDecoder.decode(new byte[]{}, 204), false)) {
            // Depending on an int in the default MMKV instance, either one int is copied over or
            // the whole legacy SharedPreferences file is imported.
            if (MMKV.defaultMMKV().getInt(AltStringDecoder.decode(new byte[]{}, 88), 0) == 0) {
                int i = MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 196), 0);
                putInt(AltStringDecoder.decode(new byte[]{}, 107), i);
            } else {
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 172), 0);
                MMKV mmkv = getMMKV();
                mmkv.importFromSharedPreferences(sharedPreferences);
            }

            // Sets the marker checked above.
            putBoolean(StringDecoder.decode(new byte[]{}, 210), true);
        }
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String str) {
        return getMMKV().contains(str);
    }

    public static boolean getBoolean(String str, boolean z) {
        return getMMKV().getBoolean(str, z);
    }

    public static float getFloat(String str, float f) {
        return getMMKV().getFloat(str, f);
    }

    public static int getInt(String str, int i) {
        return getMMKV().getInt(str, i);
    }

    public static long getLong(String str, long j) {
        return getMMKV().getLong(str, j);
    }

    public static MMKV getMMKV() {
        // Mode 2 is MMKV's multi-process mode.
        return MMKV.mmkvWithID(mmkvId, 2);
    }

    public static String getString(String str, String str2) {
        return getMMKV().getString(str, str2);
    }

    public static void init(Context context) {
        if (!initialized) {
            // Skips MMKV.initialize when the library already has a root directory.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }

            migrateLegacyPrefs(context);
        }

        // Runs on every init call, even after the first.
        ConfigManager.getInstance().init();
        initialized = true;
    }

    public static void putBoolean(String str, boolean z) {
        getMMKV().putBoolean(str, z);
    }

    public static void putFloat(String str, float f) {
        getMMKV().putFloat(str, f);
    }

    public static void putInt(String str, int i) {
        getMMKV().putInt(str, i);
    }

    public static void putLong(String str, long j) {
        getMMKV().putLong(str, j);
    }

    public static void putString(String str, String str2) {
        getMMKV().putString(str, str2);
    }

    public static void remove(String str) {
        getMMKV().remove(str);
    }

    private static byte[] xorDecode(byte[] data, Integer key){
        // Walking from the end, each byte is XORed with the byte before it; the key then goes into
        // the first byte.
        for(int i=data.length-1;i>0;i--)
            data[i]^=data[i-1];
        // 隐藏字符串时数组被清空：空数组原样返回（与 stubs 中的解码替身一致），不再越界
        if(data.length>0)
            data[0]^=key;
        return data;
    }
}
