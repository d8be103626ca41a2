/*
 * Turns a flat ad JSON into a string map for AdRequest, and reloads the saved layout width into
 * ScreenWidthHelper.
 */
package ads.cache.config;

import android.text.TextUtils;

import app.assets.util.FileRegistry;
import app.security.strings.codec.decoder.SecondaryStringDecoder;
import app.security.strings.codec.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 广告 JSON 的键值表，以及启动时取回上次记下的广告位宽度。
 */
public class AdKeyCache {

    /** 一层 JSON 对象转成键值表；不是 JSON 对象时返回 null */
    public static HashMap<String, String> parseJsonMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString stores nested objects, arrays and numbers as text, so every value in
                // the map is a string.
                map.put(key, object.optString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    /** 取回 {@link ScreenWidthHelper#measureLayoutWidth} 记下的宽度（同一文件、同一键） */
    public static void restoreKeys() {
        try {
            // The file and key are decoded strings. The current width is the fallback, so a
            // missing entry leaves it unchanged.
            ScreenWidthHelper.layoutWidth = FileRegistry.getInt(StringDecoder.decode(new byte[]{}, 157),
                    SecondaryStringDecoder.decode(new byte[]{}, 43), ScreenWidthHelper.layoutWidth);
        } catch (IllegalStateException e) {
            // 本地记录尚未就绪，沿用默认宽度
        }
    }
}
