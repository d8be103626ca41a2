/*
 * Lazily created singleton that holds one merged map of deep-link parameters; every accessor
 * synchronizes on the instance. Each set call merges into the map, so a later value overwrites an
 * earlier one for the same key and keys never disappear. Readers receive a copy and cannot change
 * the stored map.
 */
package app.bridge;

import android.text.TextUtils;

import app.assets.util.AppLog;

import java.util.HashMap;

/**
 * 深度链接参数的保存处（启动页与游戏主界面写入），以及由其得出的隐藏广告开关（1 = 隐藏）
 */
public class AdController {
    private static final String TAG = "AdController";
    // 深度链接中携带隐藏广告开关的参数名
    private static final String KEY_HIDE_AD = "hide_ad";
    private static AdController instance;
    private final HashMap<String, String> deeplinkParams = new HashMap<>();

    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public synchronized void setDeeplinkParams(HashMap<String, String> params) {
        AppLog.debug(TAG, "deeplink params " + params);
        // A null map throws NullPointerException in putAll.
        deeplinkParams.putAll(params);
    }

    public synchronized HashMap<String, String> getDeeplinkParams() {
        return new HashMap<>(deeplinkParams);
    }

    public synchronized int getHideAdFlag() {
        String value = deeplinkParams.get(KEY_HIDE_AD);
        // Only the exact string "1" counts; a missing key, "true" or " 1" all give 0.
        return TextUtils.equals(value, "1") ? 1 : 0;
    }
}
