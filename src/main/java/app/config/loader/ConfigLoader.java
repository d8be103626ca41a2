/*
 * Holds one shared map filled from two sources. load parses the JSON settings string from
 * NativeBridge, and apply merges caller parameters. Whichever writes last wins for a key, and no
 * key is ever removed. values is a public field, and only these two methods take the class lock.
 */
package app.config.loader;

import android.text.TextUtils;

import com.telvirix.NativeBridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 当前生效的广告配置：游戏侧的设置（{@link #load()}），以及展示广告前带来的参数（{@link #apply}）。
 */
public final class ConfigLoader {
    public static final HashMap<String, String> values = new HashMap<>();

    private ConfigLoader() {
    }

    /** 重新读取游戏侧的设置 */
    public static synchronized void load() {
        String settings = NativeBridge.getSettings();
        // Null or empty settings leave the map unchanged.
        if (TextUtils.isEmpty(settings)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(settings);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns nested objects, numbers and booleans into their text form.
                values.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // Malformed JSON fails in the constructor before any key is written, so the map stays
            // as it was.
            e.printStackTrace();
        }
    }

    public static synchronized void apply(HashMap<String, String> params) {
        // A null map is ignored.
        if (params != null) {
            values.putAll(params);
        }
    }
}
