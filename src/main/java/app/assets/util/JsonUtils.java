/*
 * Thin wrappers over the JSONObject opt methods that fall back to the given default; json must be
 * non-null.
 */
package app.assets.util;

import org.json.JSONObject;

// JSON 取值：键不存在或为 null 时返回默认值
public class JsonUtils {

    public static String optString(JSONObject json, String key, String defaultValue) {
        return json.optString(key, defaultValue);
    }

    public static int optInt(JSONObject json, String key, int defaultValue) {
        // A string holding a number is parsed, and fractional values are truncated toward zero.
        return json.optInt(key, defaultValue);
    }
}
