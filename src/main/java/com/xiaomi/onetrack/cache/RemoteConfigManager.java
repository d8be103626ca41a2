/*
 * Fetches a remote configuration over HTTP, keeps it in preferences, and exposes an int-to-int map
 * read from that stored JSON. refreshIfExpired and forceUpdate both go through requestConfig,
 * which posts device and app parameters and hands the reply to applyResponse. applyResponse saves
 * the JSON and version and sets the next update one to two days ahead, which needsUpdate later
 * compares with the clock. getConfigMap parses the saved JSON into a static cache and falls back
 * to fixed defaults when nothing valid is stored.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefUtils;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import protect.strings.runtime.text.decode.ByteStringDecoder;
import protect.strings.runtime.text.decode.StringDecoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager {
    /**
     * Filled lazily by getConfigMap; once non-empty it is returned as is, and applyResponse
     * updates the stored JSON but not this map.
     */
    private static ConcurrentHashMap<Integer, Integer> configCache = new ConcurrentHashMap<>();
    private static final String cacheKey = ByteStringDecoder.decode(new byte[0], 199);
    public static final String configKey = StringDecoder.decode(new byte[0], 64);
    private static final String versionKey = StringDecoder.decode(new byte[0], 234);
    private static final String appKey = StringDecoder.decode(new byte[0], 79);
    private static final String signKey = ByteStringDecoder.decode(new byte[0], 59);
    /**
     * Two days in milliseconds: 24*60*60*1000 = 86,400,000 fits in an int, and the trailing 2L
     * makes the product the long 172,800,000.
     */
    private static final long expireIntervalMillis = 24 * 60 * 60 * 1000 * 2L;

    /**
     * Only queues a ConfigRefreshTask on TaskExecutor; it sends no request itself.
     */
    public static void scheduleRefresh() {
        TaskExecutor.execute(new ConfigRefreshTask());
    }

    public static void refreshIfExpired() {
        if (needsUpdate()) {
            requestConfig();
        } else {
            Logger.debug(StringDecoder.decode(new byte[0], 228), ByteStringDecoder.decode(new byte[0], 18));
        }
    }

    /**
     * Callers get either the live cached map or a fresh default HashMap, so writes to the result
     * may change the shared cache.
     */
    public static Map<Integer, Integer> getConfigMap() {
        try {
            if (!configCache.isEmpty()) {
                return configCache;
            }
            String configJson = PrefUtils.getConfigJson();
            if (!TextUtils.isEmpty(configJson)) {
                JSONArray optJSONArray = new JSONObject(configJson).optJSONArray(StringDecoder.decode(new byte[0], 118));
                // If the stored JSON lacks the array, optJSONArray returns null and length()
                // throws; the catch below logs it and the defaults are returned.
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject jSONObject = optJSONArray.getJSONObject(i);
                    int optInt = jSONObject.optInt(ByteStringDecoder.decode(new byte[0], 79));
                    int optInt2 = jSONObject.optInt(StringDecoder.decode(new byte[0], 237));
                    // Entries with a missing, zero or negative key or value are dropped, since
                    // optInt gives 0 for absent fields.
                    if (optInt > 0 && optInt2 > 0) {
                        configCache.put(optInt, optInt2);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[0], 106), ByteStringDecoder.decode(new byte[0], 30) + e.toString());
        }
        return configCache.isEmpty() ? defaultConfigMap() : configCache;
    }

    /**
     * Bypasses needsUpdate's network and schedule checks; requestConfig's disabled check still
     * applies.
     */
    public static void forceUpdate() {
        requestConfig();
    }

    private static boolean needsUpdate() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.warn(StringDecoder.decode(new byte[0], 155), StringDecoder.decode(new byte[0], 79));
            return false;
        } else if (TextUtils.isEmpty(PrefUtils.getConfigJson())) {
            return true;
        } else {
            long nextUpdateTime = PrefUtils.getNextUpdateTime();
            // Refresh when the scheduled time has passed or lies more than two days ahead.
            // Example: now plus 3 days exceeds the bound and refreshes; now plus 1.5 days waits.
            return nextUpdateTime < System.currentTimeMillis() || nextUpdateTime - System.currentTimeMillis() > expireIntervalMillis;
        }
    }

    private static void requestConfig() {
        // When this check reports disabled, no request is made and the stored config and next
        // update time stay unchanged.
        if (CommonUtil.isDisabled(StringDecoder.decode(new byte[0], 2))) {
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            hashMap.put(ByteStringDecoder.decode(new byte[0], 155), OaidManager.getInstance().getOaid(context));
            hashMap.put(ByteStringDecoder.decode(new byte[0], 6), CommonUtil.getOsVersion());
            hashMap.put(ByteStringDecoder.decode(new byte[0], 30), CommonUtil.getDeviceModel());
            hashMap.put(StringDecoder.decode(new byte[0], 12), CommonUtil.isGlobalBuild() ? StringDecoder.decode(new byte[0], 230) : StringDecoder.decode(new byte[0], 99));
            hashMap.put(StringDecoder.decode(new byte[0], 69), StringDecoder.decode(new byte[0], 35));
            hashMap.put(ByteStringDecoder.decode(new byte[0], 55), AppContext.getAppId());
            hashMap.put(StringDecoder.decode(new byte[0], 115), CommonUtil.getRegion());
            hashMap.put(StringDecoder.decode(new byte[0], 125), DeviceUtil.getHashedIMEI(context));
            hashMap.put(StringDecoder.decode(new byte[0], 18), CommonUtil.getRomVersion());
            hashMap.put(ByteStringDecoder.decode(new byte[0], 15), ByteStringDecoder.decode(new byte[0], 195));
            String url = ConfigStore.getInstance().getConfigUrl();
            // Only IOException is caught here; the reply, possibly empty, goes straight to
            // applyResponse.
            String post = HttpUtils.post(url, hashMap, true);
            Logger.debug(ByteStringDecoder.decode(new byte[0], 134), StringDecoder.decode(new byte[0], 42) + url + ByteStringDecoder.decode(new byte[0], 52) + post);
            applyResponse(post);
        } catch (IOException e) {
            Logger.debug(ByteStringDecoder.decode(new byte[0], 94), StringDecoder.decode(new byte[0], 78) + e.toString());
        }
    }

    /**
     * Built fresh on each call, so a caller changing it never affects later defaults.
     */
    private static HashMap<Integer, Integer> defaultConfigMap() {
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1, 1000);
        hashMap.put(2, 15000);
        hashMap.put(3, 900000);
        return hashMap;
    }

    private static void applyResponse(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // optInt returns 0 when this field is absent, so such a reply is handled like code 0;
            // any other code leaves preferences untouched.
            if (jSONObject.optInt(ByteStringDecoder.decode(new byte[0], 215)) == 0) {
                String optString = jSONObject.optString(ByteStringDecoder.decode(new byte[0], 207));
                JSONObject optJSONObject = jSONObject.optJSONObject(ByteStringDecoder.decode(new byte[0], 43));
                // Even without the data object, a code-0 reply still sets the next update time
                // after this block: now plus 86,400,000 plus nextInt(86,400,000) ms, so a draw of
                // 43,200,000 gives 1.5 days, always under needsUpdate's two-day bound.
                if (optJSONObject != null) {
                    JSONObject optJSONObject2 = optJSONObject.optJSONObject(ByteStringDecoder.decode(new byte[0], 251));
                    if (optJSONObject2 != null) {
                        ConfigStore.getInstance().update(optJSONObject2);
                    }
                    // getConfigMap later parses this saved object whenever its cache is empty.
                    PrefUtils.setConfigJson(optJSONObject.toString());
                    PrefUtils.setConfigVersion(optString);
                }
                // next update in one to two days
                PrefUtils.setNextUpdateTime(System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000));
            }
        } catch (JSONException e) {
            Logger.debug(ByteStringDecoder.decode(new byte[0], 119), ByteStringDecoder.decode(new byte[0], 107) + e.toString());
        }
    }
}
