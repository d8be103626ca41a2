/*
 * Static facade over SharedPreferences, with one preferences file per name, all opened from the
 * context stored by register(Context). Every accessor goes through prefs, which throws
 * IllegalStateException until that registration; DailyAdReporter relies on this. Writes use apply,
 * so they take effect in memory at once and reach disk asynchronously. save and load form a pair:
 * save stores JSON objects as strings, and load parses them back into string maps.
 */
package app.assets.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 按文件名分组的本地记录（每个文件一个 SharedPreferences）：
 * 基本类型的读写、下载地址与本地路径的登记，以及 JSON 映射表的保存与读取。
 */
public class FileRegistry {
    /**
     * Set by register(Context); while it is null, no file can be opened.
     */
    private static Context appContext;

    public static void register(Context context) {
        // The application context is preferred so a registering activity is not kept.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static SharedPreferences prefs(String file) {
        if (appContext == null) {
            throw new IllegalStateException("FileRegistry.register(Context) not called");
        }
        // MODE_PRIVATE keeps the file readable only by this app.
        return appContext.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    // 登记一条记录，例如下载地址 → 本地文件路径
    public static void register(String file, String key, String value) {
        // The same write as putString; the name only marks the intended use.
        prefs(file).edit().putString(key, value).apply();
    }

    // 按下载地址查出登记的本地路径
    public static String resolveUrl(String file, String url, String defaultValue) {
        // Plain string lookup with the URL as the key.
        return getString(file, url, defaultValue);
    }

    public static int getInt(String file, String key, int defaultValue) {
        return prefs(file).getInt(key, defaultValue);
    }

    public static long getLong(String file, String key, long defaultValue) {
        return prefs(file).getLong(key, defaultValue);
    }

    public static String getString(String file, String key, String defaultValue) {
        return prefs(file).getString(key, defaultValue);
    }

    // 记录是否存在（版本记录按此判断是否保存过；那里存的是字符串，按布尔读会抛 ClassCastException）
    public static boolean getBoolean(String file, String key) {
        return prefs(file).contains(key);
    }

    public static void putLong(String file, String key, long value) {
        prefs(file).edit().putLong(key, value).apply();
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static void saveValue(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static void saveFlag(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    // 用给出的映射表整体替换文件内容，每个键存一个 JSON 对象
    public static void save(String file, HashMap<String, JSONObject> maps) {
        // clear in the same editor drops keys that are absent from maps, and the new entries are
        // written in the same apply.
        SharedPreferences.Editor editor = prefs(file).edit().clear();
        for (Map.Entry<String, JSONObject> e : maps.entrySet()) {
            editor.putString(e.getKey(), e.getValue().toString());
        }
        editor.apply();
    }

    // 读出 save 保存的映射表；文件为空或内容无法解析时返回 null
    public static HashMap<String, HashMap<String, String>> load(String file) {
        Map<String, ?> all = prefs(file).getAll();
        // An empty file returns null rather than an empty map.
        if (all.isEmpty()) {
            return null;
        }
        HashMap<String, HashMap<String, String>> result = new HashMap<>();
        try {
            for (Map.Entry<String, ?> e : all.entrySet()) {
                // One malformed entry ends the loop, and the catch discards the whole result.
                result.put(e.getKey(), parseMap(String.valueOf(e.getValue())));
            }
        } catch (JSONException e) {
            AppLog.error("FileRegistry", file, e);
            return null;
        }
        return result;
    }

    /**
     * Same as parseMap, typed as Map.
     */
    public static Map<String, String> parse(String json) throws JSONException {
        return parseMap(json);
    }

    // JSON 对象 → 字符串映射
    public static HashMap<String, String> parseMap(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns nested objects and numbers into text, so every value comes back as a
            // string.
            map.put(key, obj.optString(key));
        }
        return map;
    }
}
