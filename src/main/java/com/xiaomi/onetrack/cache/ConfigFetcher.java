/*
 * Fetches per-app configuration records from a remote endpoint and stores them through
 * ConfigManager with a randomized expiry. fetchConfig first checks whether the cached record is
 * stale; requestConfigs then posts device, build and app details plus a JSON list of app names,
 * and sSyncing lets only one request run at a time. parseResponse accepts only code 0, records a
 * half-hour retry window per name and passes the returned array to handleConfigArray.
 * handleConfigArray chooses a save path for each entry by its weight and action, and saves default
 * records for requested names the response left out. ConfigHandler runs on the main looper and
 * hands string messages to a background task.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import obfuscation.strings.runtime.codec.decoder.ByteStringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {
    /**
     * Shared map returned by getCache; nothing in this class writes to it.
     */
    private static ConcurrentHashMap<String, Boolean> sCache;
    /**
     * Per app name, the time after which isRetryDue allows a new request; markRequested sets it to
     * now plus HALF_HOUR_MS.
     */
    private static ConcurrentHashMap<String, Long> sLastRequestTime;
    private static ConfigHandler sHandler;
    /**
     * True while requestConfigs has a request in flight; it is reset in that method's finally
     * block.
     */
    private static AtomicBoolean sSyncing;

    static {
        sSyncing = new AtomicBoolean(false);
        sLastRequestTime = new ConcurrentHashMap<>();
        // Bound to the main looper, so handleMessage always runs on the main thread.
        sHandler = new ConfigHandler(Looper.getMainLooper());
        sCache = new ConcurrentHashMap<>();
    }

    /**
     * Returns the live map, not a copy, so changes made by callers are shared by every user.
     */
    public static ConcurrentHashMap<String, Boolean> getCache() {
        return sCache;
    }

    public static ConfigHandler getHandler() {
        return sHandler;
    }

    /**
     * Delegates to isRetryDue only; it does not check network state or cache expiry as isStale
     * does.
     */
    public static boolean needsRefresh(String goTrackerName) {
        return isRetryDue(goTrackerName);
    }

    // A cached entry is stale when it has expired or its expiry lies implausibly far ahead.
    private static boolean isStale(String goTrackerName) {
        // With no connection the entry is reported as fresh, so fetchConfig skips the request
        // instead of attempting one that would fail.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.d(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 173));
            return false;
        }
        CacheRecord sourceInfo = ConfigManager.getInstance().getEntry(goTrackerName);
        if (sourceInfo == null)
            return true;
        long createTime = sourceInfo.timestamp;
        // handleConfigArray never sets an expiry at or beyond now + TWO_DAYS_MS, because
        // nextInt(86400000) is at most 86399999, so a larger gap can only come from the clock
        // moving backwards.
        return createTime < System.currentTimeMillis() || createTime - System.currentTimeMillis() > TWO_DAYS_MS;
    }

    private static boolean isRetryDue(String goTrackerName) {
        Long requestTime = sLastRequestTime.get(goTrackerName);
        // Stored at t, the value is t+30 min; at t+10 min the gap is 20 min, so false; at t+31 min
        // the gap is negative, so true; if the clock is set back an hour, the gap is 90 min, which
        // exceeds HALF_HOUR_MS, so true.
        return requestTime == null || requestTime - System.currentTimeMillis() < 0 || requestTime - System.currentTimeMillis() > HALF_HOUR_MS;
    }

    /**
     * Skips both isStale and isRetryDue, so every name in the list is requested unconditionally,
     * subject only to the disabled and in-flight checks.
     */
    public static void fetchConfigs(List goTracker) {
        requestConfigs(goTracker);
    }

    /**
     * Wraps the single name in a new mutable list, which pruneMissing may later shrink.
     */
    public static void fetchConfig(String goTrackerName) {
        if (isStale(goTrackerName)) {
            List<String> appList = new ArrayList<String>();
            appList.add(goTrackerName);
            requestConfigs(appList);
        } else {
            Logger.d(ByteStringDecoder.decode(new byte[]{}, 226), ByteStringDecoder.decode(new byte[]{}, 255));
        }
    }

    /**
     * Each element pairs an app name with its cached tag; on an exception, the elements added so
     * far are still returned.
     */
    private static String buildAppsJson(List<String> appList) {
        JSONArray appListJsonArray = new JSONArray();
        try {
            int size = appList.size();
            for (int i = 0; i < size; i++) {
                JSONObject appJsonObject = new JSONObject();
                String packageName = appList.get(i);
                appJsonObject.put(StringDecoder.decode(new byte[]{}, 236), packageName);
                // The tag is whatever ConfigManager.getCachedTag holds for this name, so the
                // server receives the last value stored locally.
                appJsonObject.put(ByteStringDecoder.decode(new byte[]{}, 208), ConfigManager.getInstance().getCachedTag(packageName));
                appListJsonArray.put(appJsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return appListJsonArray.toString();
    }

    /**
     * The text is handled later on the TaskExecutor; this call does not wait for it.
     */
    public static void parseResponseAsync(String parseText) {
        TaskExecutor.execute(new ResponseParseTask(parseText));
    }

    /**
     * The list must be the one that was requested, since it is used both for retry windows and for
     * pruning names that got no response.
     */
    public static void parseResponse(String parseText, List<String> list) {
        if (TextUtils.isEmpty(parseText))
            return;

        try {
            JSONObject result = new JSONObject(parseText);
            // optInt yields 0 when the key is absent, so a response with no code at all is treated
            // like code 0.
            int responseCode = result.optInt(StringDecoder.decode(new byte[]{}, 36));
            if (responseCode == 0) {
                // Retry windows are recorded before the nested object is read; if that object is
                // missing, the resulting NullPointerException is caught below, but the windows
                // stay set.
                markRequested(list);
                handleConfigArray(result.optJSONObject(ByteStringDecoder.decode(new byte[]{}, 64)).optJSONArray(ByteStringDecoder.decode(new byte[]{}, 240)), list);
            }
        } catch (Exception ex) {
            Logger.d(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 119) + ex.toString());
        }
    }

    private static void markRequested(List<String> list) {
        if (list != null && list.size() != 0) {
            int size = list.size();
            for (int index = 0; index < size; ++index) {
                // Every name gets its own window from the current clock, so a name becomes due
                // again 30 minutes after the response, not after the request.
                sLastRequestTime.put(list.get(index), System.currentTimeMillis() + HALF_HOUR_MS);
            }
        }

    }

    /**
     * Runs on the caller's thread and waits for the HTTP response.
     */
    private static void requestConfigs(List<String> appName) {
        Logger.d(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 7) + appName.toString());
        // A disabled switch returns before sSyncing is touched, so no flag needs resetting.
        if (CommonUtil.isDisabled(ByteStringDecoder.decode(new byte[]{}, 209))) {
            return;
        }

        // A call made while another request is in flight returns at once; its names are dropped,
        // not queued.
        if (sSyncing.compareAndSet(false, true)) {
            Map<String, String> formParams = new HashMap<>();

            try {
                Context context = AppContext.getContext();
                formParams.put(StringDecoder.decode(new byte[]{}, 198), OaidManager.getInstance().getOaid(context));
                formParams.put(ByteStringDecoder.decode(new byte[]{}, 27), CommonUtil.getSystemVersion());
                formParams.put(StringDecoder.decode(new byte[]{}, 96), CommonUtil.getSdkVersion());
                formParams.put(StringDecoder.decode(new byte[]{}, 115), CommonUtil.isInternationalBuild() ? ByteStringDecoder.decode(new byte[]{}, 73) : ByteStringDecoder.decode(new byte[]{}, 115));
                formParams.put(StringDecoder.decode(new byte[]{}, 88), ByteStringDecoder.decode(new byte[]{}, 55));
                formParams.put(ByteStringDecoder.decode(new byte[]{}, 129), AppContext.getAppId());
                formParams.put(ByteStringDecoder.decode(new byte[]{}, 161), CommonUtil.getRegion());
                formParams.put(ByteStringDecoder.decode(new byte[]{}, 132), DeviceUtil.getDeviceModel());
                formParams.put(StringDecoder.decode(new byte[]{}, 101), CommonUtil.getBuildType());
                // Carries the requested names together with their cached tags from buildAppsJson.
                formParams.put(StringDecoder.decode(new byte[]{}, 103), buildAppsJson(appName));
                formParams.put(ByteStringDecoder.decode(new byte[]{}, 66), AppContext.getAppVersion());
                formParams.put(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 214));
                formParams.put(StringDecoder.decode(new byte[]{}, 109), ByteStringDecoder.decode(new byte[]{}, 170));


                String url = ConfigStore.getInstance().getConfigUrl();
                Logger.d(StringDecoder.decode(new byte[]{}, 239), ByteStringDecoder.decode(new byte[]{}, 105) + url);

                // HttpUtils.post returns the response body, so the calling thread blocks here
                // while sSyncing stays true.
                String response = HttpUtils.post(url, formParams, true);
                Logger.d(ByteStringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 60) + response);

                parseResponse(response, appName);
            } catch (Exception e) {
                Logger.e(StringDecoder.decode(new byte[]{}, 210), ByteStringDecoder.decode(new byte[]{}, 51) + e.getMessage());
            } finally {
                // Resetting in finally means a failed or thrown request still lets the next call
                // proceed.
                sSyncing.set(false);

            }

        }

    }

    /**
     * A non-empty array is handled entry by entry; an empty or null array means every requested
     * name receives a default record.
     */
    private static void handleConfigArray(JSONArray configs, List<String> list) throws JSONException {
        Logger.d(ByteStringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 21));
        // Entries expire randomly between one and two days from now.
        long one_day = (long) (86400000 + new Random().nextInt(86400000));
        // For example, nextInt returning 43200000 gives a one-and-a-half-day offset; that one
        // expiry is shared by every record saved from this response.
        long time = System.currentTimeMillis() + one_day;
        if (configs != null && configs.length() > 0) {

            List<String> requestList = new ArrayList<>();
            String packageName;
            for (int i = 0; i < configs.length(); i++) {
                JSONObject config = configs.optJSONObject(i);
                // Null entries and entries without a name are skipped and also left out of
                // requestList, so pruneMissing will treat them as absent.
                packageName = config == null ? "" : config.optString(ByteStringDecoder.decode(new byte[]{}, 127));
                Logger.d(StringDecoder.decode(new byte[]{}, 60), ByteStringDecoder.decode(new byte[]{}, 181) + packageName);
                if (!TextUtils.isEmpty(packageName)) {
                    requestList.add(packageName);
                    processConfigItem(packageName, config, time);

                }

            }

            // Runs only after all entries are processed, so names saved here are exactly those not
            // present in the response.
            pruneMissing(list, time, requestList);
        } else {
            saveDefaultWeightConfigs(list, time);
        }

    }

    /**
     * Chooses one of three save paths from the entry's weight compared with the cached one, and
     * then from its action value.
     */
    private static void processConfigItem(String packageName, JSONObject config, long time) throws JSONException {
        int weight = config == null ? 0 : config.optInt(ByteStringDecoder.decode(new byte[]{}, 63));
        int cachedWeight = ConfigManager.getInstance().getCachedInt(packageName);
        Logger.d(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 0) + cachedWeight + ByteStringDecoder.decode(new byte[]{}, 113) + weight);
        // When a positive cached weight is at least the new one, only the expiry is refreshed; for
        // example, cached 5 and new 3 refreshes, while cached 0 or new 6 falls through to the
        // action check.
        if (cachedWeight > 0 && weight <= cachedWeight) {
            saveConfigItem(config, time);
        } else {
            // A missing action key yields 0 through optInt, so such an entry takes the merge path;
            // -1 is used only for a null config.
            int action = config != null ? config.optInt(ByteStringDecoder.decode(new byte[]{}, 156)) : -1;
            Logger.d(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 122) + action);
            // Actions 0 and 1 both go to saveConfigWithMerge with the same arguments; any other
            // value besides 2 is only logged.
            if (action == 0 || action == 1) {
                saveConfigWithMerge(config, time, weight);
            } else if (action == 2) {
                saveAppConfig(config, time);
            } else {
                Logger.d(ByteStringDecoder.decode(new byte[]{}, 222), ByteStringDecoder.decode(new byte[]{}, 46));
            }
        }

    }

    /**
     * Saves one record only when the config contains the required key; otherwise nothing is saved
     * and two log lines are written.
     */
    private static void saveAppConfig(JSONObject config, long time) {
        ArrayList<CacheRecord> items = new ArrayList<>();
        if (config != null && config.has(ByteStringDecoder.decode(new byte[]{}, 154))) {
            CacheRecord item = new CacheRecord();
            item.payload = config.optString(ByteStringDecoder.decode(new byte[]{}, 109));
            String packageName = item.name = config.optString(StringDecoder.decode(new byte[]{}, 2));
            item.ttl = parseWeight(config);
            item.timestamp = time;
            // mergeConfig returns null on failure, so the record can be saved with null extras.
            item.extras = mergeConfig(packageName, config);
            items.add(item);
        } else {
            Logger.d(StringDecoder.decode(new byte[]{}, 115), ByteStringDecoder.decode(new byte[]{}, 18));
        }

        if (!items.isEmpty()) {
            ConfigManager.getInstance().saveAsync(items);
        } else {
            Logger.d(ByteStringDecoder.decode(new byte[]{}, 118), ByteStringDecoder.decode(new byte[]{}, 166));
        }

    }

    /**
     * The record carries only a name and the new expiry; no payload, ttl or extras are set here.
     */
    private static void saveConfigItem(JSONObject config, long time) {
        ArrayList<CacheRecord> items = new ArrayList<>();
        if (config != null) {
            CacheRecord item = new CacheRecord();
            item.name = config.optString(ByteStringDecoder.decode(new byte[]{}, 166));
            item.timestamp = time;
            items.add(item);
        }

        if (!items.isEmpty()) {
            ConfigManager.getInstance().saveAsync(items);
        } else {
            Logger.d(ByteStringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 213));
        }

    }

    /**
     * The config object itself becomes the record's extras, so the put below changes what is
     * saved.
     */
    private static void saveConfigWithMerge(JSONObject config, long time, int weight) throws JSONException {
        ArrayList<CacheRecord> items = new ArrayList<>();
        if (config != null) {
            CacheRecord item = new CacheRecord();
            item.payload = config.optString(ByteStringDecoder.decode(new byte[]{}, 225));
            item.name = config.optString(ByteStringDecoder.decode(new byte[]{}, 175));
            item.ttl = parseWeight(config);
            item.timestamp = time;
            // Only when the new config lacks this key is an array from the cached record's extras
            // copied into it.
            if (!config.has(StringDecoder.decode(new byte[]{}, 246))) {
                CacheRecord cached = ConfigManager.getInstance().getEntry(item.name);
                if (cached != null && cached.extras != null) {
                    JSONArray intAct;
                    if ((intAct = cached.extras.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 141))) != null) {
                        intAct = cached.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 244));
                        config.put(StringDecoder.decode(new byte[]{}, 183), intAct);
                    }
                }
            }

            item.extras = config;
            items.add(item);
        }

        if (!items.isEmpty()) {
            ConfigManager.getInstance().saveAsync(items);

        } else {
            Logger.d(ByteStringDecoder.decode(new byte[]{}, 232), ByteStringDecoder.decode(new byte[]{}, 39));
        }

    }

    /**
     * Returns the value read from the config when it lies in 0..100 and 100 otherwise: 40 gives
     * 40, while 150, -5 or a missing key give 100.
     */
    private static int parseWeight(JSONObject config) {
        int weight = 100;

        try {
            int value = config.optInt(StringDecoder.decode(new byte[]{}, 252), 100);
            if (value >= 0 && value <= 100) {
                weight = value;
            }
        } catch (Exception e) {
            // optInt does not throw on a missing key, so this branch catches a null config.
            Logger.d(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 188) + e.getMessage());
        }

        return weight;
    }

    /**
     * Writes the merged array back into the config and returns that same object, or null if any
     * step throws.
     */
    private static JSONObject mergeConfig(String packageName, JSONObject config) {
        try {
            CacheRecord cached = ConfigManager.getInstance().getEntry(packageName);
            // A missing cached record, missing extras or missing array all yield null, which
            // mergeArrays handles.
            JSONArray cachedTracker = cached != null && cached.extras != null ? cached.extras.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 114)) : null;
            JSONArray configTracker = config.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 19));
            // mergeArrays changes the cached array it is given in place, rather than working on a
            // copy.
            JSONArray merged = mergeArrays(cachedTracker, configTracker);
            config.put(StringDecoder.decode(new byte[]{}, 166), merged);
            return config;
        } catch (Exception e) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 144), ByteStringDecoder.decode(new byte[]{}, 246) + e.toString());
            return null;
        }
    }

    // Items of the new array replace cached items of the same name; some are only removed, not re-added.
    private static JSONArray mergeArrays(JSONArray cachedConfig, JSONArray newConfig) {
        // The result starts as the cached array itself; if newConfig is null, it is returned
        // unchanged, and if both are null, the result is null.
        JSONArray mergedConfig = cachedConfig;
        String configName;
        JSONObject m;
        JSONObject cachedItem;
        try {
            int i = 0;

            while (newConfig != null && i < newConfig.length()) {
                m = newConfig.optJSONObject(i);
                configName = m.optString(StringDecoder.decode(new byte[]{}, 98));
                int k = 0;
                // Only the first cached item with a matching name is removed, because of the
                // break.
                while (mergedConfig != null && k < mergedConfig.length()) {
                    cachedItem = mergedConfig.optJSONObject(k);
                    String cacheName = cachedItem.optString(StringDecoder.decode(new byte[]{}, 41));
                    // optString yields "" for a missing name, so items without names match each
                    // other.
                    if (TextUtils.equals(configName, cacheName)) {
                        mergedConfig.remove(k);
                        break;
                    }
                    ++k;
                }

                // Since && binds tighter than ||, an item is appended when it lacks the first key,
                // or when it has the second key and its string differs from the compared value;
                // for example, with cached [a, b] and a new b that fails both tests, the result is
                // [a].
                if (!m.has(ByteStringDecoder.decode(new byte[]{}, 82)) || m.has(ByteStringDecoder.decode(new byte[]{}, 157)) && !TextUtils.equals(m.optString(ByteStringDecoder.decode(new byte[]{}, 219)), ByteStringDecoder.decode(new byte[]{}, 225))) {
                    if (mergedConfig == null) {
                        mergedConfig = new JSONArray();
                    }

                    mergedConfig.put(m);
                }
                ++i;

            }
        } catch (Exception e) {
            // An exception, such as a null element, stops the loop, and whatever has been merged
            // so far is returned.
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 151), ByteStringDecoder.decode(new byte[]{}, 237) + e.toString());
        }

        return mergedConfig;
    }

    /**
     * Equal sizes mean nothing is saved here, even if the two lists hold different names.
     */
    private static void pruneMissing(List<String> requested, long time, List<String> responded) {
        try {
            if (requested.size() != responded.size()) {
                // Shrinks the caller's list in place, so the list passed to parseResponse ends up
                // holding only the unanswered names.
                requested.removeAll(responded);
                saveDefaultWeightConfigs(requested, time);
            }
        } catch (Exception e) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 75) + e.toString());
        }

    }

    /**
     * Each name gets ttl 100 and the shared expiry; an empty list still reaches saveAsync, unlike
     * the other save paths, which check first.
     */
    private static void saveDefaultWeightConfigs(List<String> requested, long time) {
        try {
            ArrayList<CacheRecord> items = new ArrayList<>();
            for (int i = 0; i < requested.size(); i++) {
                CacheRecord item = new CacheRecord();
                item.name = requested.get(i);
                item.ttl = 100L;
                item.timestamp = time;
                items.add(item);
            }

            ConfigManager.getInstance().saveAsync(items);
        } catch (Exception e) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 7), ByteStringDecoder.decode(new byte[]{},
                    115) + e.toString());
        }

    }

    public static void applyResponseAsync(JSONObject response) {
        // The response is handled on the TaskExecutor; this call does not wait.
        TaskExecutor.execute(new EventDispatchTask(response));
    }

    /**
     * The constructor is private, so sHandler is the only instance created in the code shown.
     */
    public static class ConfigHandler extends Handler {

        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.d(ByteStringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 25) + msg.what);
            // Messages with any other what value are only logged.
            if (msg.what == 0) {
                if (msg.obj != null) {
                    try {
                        // A non-String obj throws ClassCastException here, which the catch below
                        // logs.
                        String json = (String) msg.obj;
                        Logger.d(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 10) + json);
                        // The JSON is handed to a background task together with this handler,
                        // keeping work off the main thread.
                        TaskExecutor.execute(new ClearFlagTask(this, json));
                    } catch (Exception ex) {
                        Logger.e(ByteStringDecoder.decode(new byte[]{}, 18), ByteStringDecoder.decode(new byte[]{}, 135) + ex.getMessage());
                    }
                } else {
                    Logger.d(ByteStringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 89));
                }

            }

        }

    }

    /**
     * 48 hours × 3600000 ms; the upper bound isStale uses for a plausible expiry.
     */
    private static final long TWO_DAYS_MS = 172800000;
    /**
     * 30 minutes × 60000 ms; the retry window set by markRequested and checked by isRetryDue.
     */
    private static final long HALF_HOUR_MS = 1800000;
    private static final int DEFAULT_WEIGHT = 100;
    private static final int STATUS_OK = 0;
    private static final int STATUS_UPDATE = 1;
    private static final int STATUS_DELETE = 2;
    private static final int DEFAULT_ACTION = STATUS_OK;
    /**
     * Each decoded constant is set once in its own static block; these blocks run in textual
     * order, after the first static block.
     */
    private static final String encodedTextI;
    static {
        encodedTextI = ByteStringDecoder.decode(new byte[]{}, 66);
    }
    public static final String encodedTextA;
    static {
        encodedTextA = ByteStringDecoder.decode(new byte[]{}, 82);
    }
    public static final String encodedTextB;
    static {
        encodedTextB = StringDecoder.decode(new byte[]{}, 234);
    }
    public static final String encodedTextC;
    static {
        encodedTextC = ByteStringDecoder.decode(new byte[]{}, 237);
    }
    public static final String encodedTextD;
    static {
        encodedTextD = ByteStringDecoder.decode(new byte[]{}, 22);
    }
    public static final String encodedTextE;
    static {
        encodedTextE = StringDecoder.decode(new byte[]{}, 149);
    }
    public static final String encodedTextF;
    static {
        encodedTextF = ByteStringDecoder.decode(new byte[]{}, 132);
    }
    public static final String encodedTextG;
    static {
        encodedTextG = StringDecoder.decode(new byte[]{}, 6);
    }
    private static final String encodedTextK;
    static {
        encodedTextK = StringDecoder.decode(new byte[]{}, 229);
    }
    private static final String encodedTextL;
    static {
        encodedTextL = ByteStringDecoder.decode(new byte[]{}, 153);
    }
    private static final String encodedTextM;
    static {
        encodedTextM = StringDecoder.decode(new byte[]{}, 214);
    }
    public static final String encodedTextH;
    static {
        encodedTextH = ByteStringDecoder.decode(new byte[]{}, 218);
    }
    private static final String encodedTextN;
    static {
        encodedTextN = StringDecoder.decode(new byte[]{}, 1);
    }
    private static final String encodedTextO;
    static {
        encodedTextO = StringDecoder.decode(new byte[]{}, 125);
    }
    private static final String encodedTextP;
    static {
        encodedTextP = ByteStringDecoder.decode(new byte[]{}, 57);
    }
    private static final String encodedTextQ;
    static {
        encodedTextQ = StringDecoder.decode(new byte[]{}, 158);
    }
}
