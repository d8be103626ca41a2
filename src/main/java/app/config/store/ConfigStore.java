/*
 * Holds two in-memory maps, cachedConfig and cachedParams, that are loaded from and saved back to
 * PrefsStore as JSON strings, alongside helpers for gzip, connectivity checks, stored counters and
 * analytics reporting. loadConfigMap and loadParamMap merge saved JSON into the maps, while
 * loadConfigJson and updateParamMap change them and then persist them through saveConfigMap and
 * saveParamMap. reportEvent turns an incoming event key and string parameters into one or two
 * ReportManager reports. fetchRemoteConfig posts asynchronously and, when a reply arrives, sets
 * appKey and channel on this object. getInstance hands out one shared object, created on first
 * use.
 */
package app.config.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.crypto.CryptoUtils;
import com.umeng.commonsdk.UMConfigure;

import app.assets.util.AppLog;
import app.assets.util.PrefsStore;
import app.assets.util.TimeSyncUtils;
import app.core.StatsReporter;
import app.info.report.ReportManager;
import app.info.session.LaunchTracker;
import app.network.http.HttpClientManager;
import app.network.http.HttpResponse;
import app.network.http.NetworkApi;
import app.strings.StringConstants;
import app.strings.decode.ByteStringDecoder;
import app.strings.decode.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class ConfigStore {

    /**
     * Filled key by key by loadParamMap, but replaced wholesale by updateParamMap.
     */
    public HashMap<String, Object> cachedParams;
    /**
     * Only ever merged into by loadConfigMap and loadConfigJson and never cleared here, so keys
     * missing from newer JSON keep their older values.
     */
    public HashMap<String, Object> cachedConfig;

    /**
     * Both fields start empty and are set only by the fetchRemoteConfig callback, so they stay
     * empty until a reply with a body has been parsed.
     */
    public String channel = "";
    public String appKey = "";

    public static ConfigStore instance;

    public ConfigStore() {
        cachedConfig = new HashMap<>();
        cachedParams = new HashMap<>();
    }

    /**
     * Reads the stored int (0 when absent), adds rawValue, writes the sum back and returns it. For
     * example, stored 3 plus rawValue 2 stores and returns 5, and a negative rawValue counts down.
     * The synchronized read-add-write keeps two calls on the same object from both starting from
     * the same base.
     */
    public synchronized int addIntValue(String key, int rawValue) {
        int baseValue = PrefsStore.getInt(key, 0);
        int updatedValue = baseValue + rawValue;
        PrefsStore.putInt(key, updatedValue);
        return updatedValue;
    }

    /**
     * Decompresses gzip data by pulling 1024-byte chunks until read returns -1 and collecting them
     * in a ByteArrayOutputStream. Malformed or truncated input makes the stream throw, which is
     * printed and logged, and ret stays null, so callers must handle a null result.
     */
    public static byte[] unzipBytes(final byte[] raw) {
        GZIPInputStream gis = null;
        ByteArrayOutputStream bos = null;
        ByteArrayInputStream is = null;
        byte[] ret = null;
        // These flags record how far the try block got, so the finally block can choose which
        // message to log if closing a stream fails.
        boolean completed = false;
        boolean errorLogged = false;
        try {
            ret = null;
            is = new ByteArrayInputStream(raw);
            gis = new GZIPInputStream(is);
            final byte[] buffer = new byte[1024];
            bos = new ByteArrayOutputStream();
            while (true) {
                final int read = gis.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                bos.write(buffer, 0, read);
            }
            ret = bos.toByteArray();
            bos.flush();
            completed = true;
        }
        catch (Throwable t3) {
            t3.printStackTrace();
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 82) + t3);
            errorLogged = true;
        }
        finally {
            // Closing in finally releases the streams on both success and failure. A failure while
            // closing is only logged and never changes the returned bytes.
            try {
                if (bos != null) {
                    bos.close();
                }
                if (gis != null) {
                    gis.close();
                }
                if (is != null) {
                    is.close();
                }
            }
            catch (Throwable t) {
                t.printStackTrace();
                // a failed close is logged differently depending on how far decompression got
                if (completed) {
                    AppLog.logDebug(StringDecoder.decode(new byte[]{}, 94), ByteStringDecoder.decode(new byte[]{}, 216) + t);
                } else if (errorLogged) {
                    AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 7) + t);
                } else {
                    AppLog.logDebug(StringDecoder.decode(new byte[]{}, 204), ByteStringDecoder.decode(new byte[]{}, 70) + t);
                }
            }
        }
        return ret;
    }

    /**
     * Prefers the value already in PrefsStore. When that is empty it asks UMConfigure and stores a
     * non-empty answer, or returns "" if the SDK also has nothing. Any exception is printed and
     * the zid held at that point is returned.
     */
    public String getUmengZid(final Context context) {
        String zid = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 146), "");
        try {
            if (TextUtils.isEmpty(zid)) {
                zid = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(zid)) {
                    return "";
                }
                PrefsStore.putString(ByteStringDecoder.decode(new byte[]{}, 189), zid);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        return zid;
    }

    /**
     * Created lazily on the first call. Later calls return the same object, so cachedConfig and
     * cachedParams are shared by all callers.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }


    /**
     * Copies every top-level key of the saved JSON into cachedConfig, overwriting entries with the
     * same key. Nested objects and arrays are stored as JSONObject or JSONArray values. If parsing
     * fails, the error is logged and any entries already copied stay in the map.
     */
    public void loadConfigMap() {
        try {
            String jsonStr = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 233), "");
            if (!TextUtils.isEmpty(jsonStr)) {
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 51), ByteStringDecoder.decode(new byte[]{}, 72) + jsonStr);
                JSONObject tmp = new JSONObject(jsonStr);
                Iterator keys = tmp.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    Object value = tmp.get(key);
                    cachedConfig.put(key, value);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 139) + t);
        }
    }

    /**
     * Same merge as loadConfigMap, but from the params entry into cachedParams.
     */
    public void loadParamMap() {
        try {
            String jsonStr = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 144), "");
            if (!TextUtils.isEmpty(jsonStr)) {
                AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 37) + jsonStr);
                JSONObject tempConfig = new JSONObject(jsonStr);
                Iterator keys = tempConfig.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    Object value = tempConfig.get(key);
                    cachedParams.put(key, value);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 132) + t);
        }
    }


    /**
     * First maps eventKey to a canonical eventName by testing six keys in order, where the first
     * match wins and anything else leaves eventName empty. Next it copies params into outParams
     * and converts selected values to integers. A recognised event sends a page-style report, plus
     * an extra report for three particular keys. An unrecognised event is forwarded unchanged
     * under its own key.
     */
    public void reportEvent(String eventKey, HashMap<String, String> params) {

        String eventName;
        HashMap<String, Object> outParams = new HashMap<>();
        eventName = "";

        // 规范事件
        if (eventKey.equals(StringDecoder.decode(new byte[]{}, 152))) {
            eventName = StringDecoder.decode(new byte[]{}, 253);
        } else if (eventKey.equals(StringDecoder.decode(new byte[]{}, 158))) {
            eventName = ByteStringDecoder.decode(new byte[]{}, 188);
        } else if (eventKey.equals(StringDecoder.decode(new byte[]{}, 57))) {
            eventName = ByteStringDecoder.decode(new byte[]{}, 133);
        } else if (eventKey.equals(ByteStringDecoder.decode(new byte[]{}, 201))) {
            eventName = StringDecoder.decode(new byte[]{}, 107);
        } else if (eventKey.equals(ByteStringDecoder.decode(new byte[]{}, 148))) {
            eventName = StringDecoder.decode(new byte[]{}, 186);
        } else if (eventKey.equals(ByteStringDecoder.decode(new byte[]{}, 2))) {
            eventName = ByteStringDecoder.decode(new byte[]{}, 207);
        }
        Iterator key = params.keySet().iterator();
        while(key.hasNext()) {
            String key_ = (String)key.next();
            // One parameter key is never copied into outParams.
            if (ByteStringDecoder.decode(new byte[]{}, 143).equals(key_)) {
                continue;
            }

            String value = params.get(key_);
            // Keys containing this substring have non-empty values parsed with Integer.valueOf.
            // For example, "12" becomes the Integer 12, while "1.5" or "abc" fail to parse and are
            // kept as strings.
            if (key_.contains(ByteStringDecoder.decode(new byte[]{}, 79)) && !TextUtils.isEmpty(value)) {
                try {
                    outParams.put(key_, Integer.valueOf(value));
                } catch (Exception e) {
                    outParams.put(key_, value);
                }
            } else {
                outParams.put(key_, value);
            }
        }
        // 通用事件根据规范处理
        if (eventName.length() > 0) {
            // 事件上报
            if (eventKey.equals(StringDecoder.decode(new byte[]{}, 73)) || eventKey.equals(ByteStringDecoder.decode(new byte[]{}, 62)) || eventKey.equals(StringDecoder.decode(new byte[]{}, 74))) {
                // The report name is built by plain concatenation, so a parameter missing from
                // params appears as the text "null" inside the name. This report and the one below
                // share the same outParams map.
                ReportManager.getInstance().sendReport(ByteStringDecoder.decode(new byte[]{}, 184) + params.get(StringDecoder.decode(new byte[]{}, 6)) + ByteStringDecoder.decode(new byte[]{}, 86) + eventName, outParams);
            }
            String pvName = params.get(ByteStringDecoder.decode(new byte[]{}, 122));
            // When eventName contains this marker text, the page name from params is replaced by a
            // fixed value.
            if (eventName.contains(ByteStringDecoder.decode(new byte[]{}, 252))) {
                pvName = StringDecoder.decode(new byte[]{}, 141);
            }

            String reportPageEventName = StringDecoder.decode(new byte[]{}, 252) + params.get(StringDecoder.decode(new byte[]{}, 2)) + StringDecoder.decode(new byte[]{}, 192) + pvName + StringDecoder.decode(new byte[]{}, 21) + eventName;
            ReportManager.getInstance().sendReport(reportPageEventName, outParams);

        } else {
            // Unrecognised keys still get their parameters converted, but they are reported under
            // the raw eventKey.
            ReportManager.getInstance().sendReport(eventKey, outParams);
        }
    }

    /**
     * Compresses the string's bytes in the platform default charset, with the output buffer
     * pre-sized to the input length. gos.close() must come before toByteArray because closing
     * writes the gzip trailer; reading earlier would give incomplete data. An IOException is
     * printed and null is returned.
     */
    public byte[] gzip(final String str) {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream(str.getBytes().length);
        byte[] ret = null;
        try {
            final GZIPOutputStream gos = new GZIPOutputStream(bos);
            gos.write(str.getBytes());
            gos.close();
            ret = bos.toByteArray();
            bos.close();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return ret;
    }

    public void saveConfigMap() {
        // An empty map is never written, so an earlier saved JSON is not overwritten by "{}".
        if (cachedConfig != null && cachedConfig.size() > 0) {
            JSONObject jsonObject = new JSONObject(cachedConfig);
            PrefsStore.putString(ByteStringDecoder.decode(new byte[]{}, 230), jsonObject.toString());
        }
    }

    public int getCacheDuration() {
        // Falls back to 30 when nothing is stored.
        return PrefsStore.getInt(ByteStringDecoder.decode(new byte[]{}, 164), 30);
    }

    public String getStoredAppKey() {
        String table = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 61), "");
        // A missing or empty stored value falls back to StringConstants.primaryText.
        if (TextUtils.isEmpty(table)) {
            return StringConstants.primaryText;
        }
        return table;
    }

    public void saveParamMap() {
        if (cachedParams != null && cachedParams.size() > 0) {
            JSONObject jsonObject = new JSONObject(cachedParams);
            PrefsStore.putString(ByteStringDecoder.decode(new byte[]{}, 241), jsonObject.toString());
        }
    }

    /**
     * Only sets the in-memory timestamp on the LaunchTracker instance and does not persist it.
     */
    public void recordLaunchTime() {
        LaunchTracker counters = LaunchTracker.getInstance();
        counters.launchTime = System.currentTimeMillis();
    }

    public int getLaunchCount() {
        // Falls back to 1 when nothing is stored.
        return PrefsStore.getInt(ByteStringDecoder.decode(new byte[]{}, 141), 1);
    }

    /**
     * Returns false when no ConnectivityManager is available, or when there is no active network
     * or it is not available. Otherwise it returns true. Because isAvail starts true, an exception
     * inside the check is logged and the method still reports true.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvail = true;

        try {
            ConnectivityManager conn = (ConnectivityManager) context.getApplicationContext().getSystemService(ByteStringDecoder.decode(new byte[]{}, 17));
            if (conn == null) {
                return false;
            }

            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                isAvail = false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 126), ByteStringDecoder.decode(new byte[]{}, 57) + t);
        }

        return isAvail;
    }

    /**
     * Overwrites the stored value, unlike addIntValue, which adds to it.
     */
    public void saveInt(String key, int value) {
        PrefsStore.putInt(key, value);
    }


    /**
     * Sends an asynchronous POST with a null body. The callback runs later, so appKey and channel
     * are not yet updated when this method returns.
     */
    public void fetchRemoteConfig() {
        StringDecoder.decode(new byte[]{}, 33);
        HttpClientManager client = HttpClientManager.getInstance();
        String path = ByteStringDecoder.decode(new byte[]{}, 203);
        NetworkApi.ResponseCallback callback = new NetworkApi.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getBody())) {
                    try {
                        JSONObject root = new JSONObject(response.getBody());
                        // getJSONObject throws when the data object is missing, which skips both
                        // assignments. optString returns "" for a missing key, so a reply that
                        // lacks one of them empties that field. appKey comes from the nested
                        // object and channel from the root.
                        JSONObject data = root.getJSONObject(ByteStringDecoder.decode(new byte[]{}, 115));
                        ConfigStore.this.appKey = data.optString(StringDecoder.decode(new byte[]{}, 183));
                        ConfigStore.this.channel = root.optString(StringDecoder.decode(new byte[]{}, 101));
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 67), ByteStringDecoder.decode(new byte[]{}, 241) + e.getMessage());
                    }
                } else {
                    AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 25), ByteStringDecoder.decode(new byte[]{}, 63));
                }
            }
        };
        String tag = ByteStringDecoder.decode(new byte[]{}, 55);
        client.postJsonAsync(path, null, callback, tag);
    }


    /**
     * Returns the stored id, or else a sha256Hash of two constant inputs. The computed value is
     * not saved here, so it is recomputed on every call that finds nothing stored.
     */
    public String getDeviceId() {
        String _deviceId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 25), "");
        if (TextUtils.isEmpty(_deviceId)) {
            _deviceId = CryptoUtils.sha256Hash(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 169));
        }

        return _deviceId;

    }

    public int getUploadInterval() {
        // Falls back to 60 when nothing is stored.
        return PrefsStore.getInt(ByteStringDecoder.decode(new byte[]{}, 16), 60);
    }

    public boolean isFeatureEnabled() {
        // Falls back to false when nothing is stored.
        return PrefsStore.getBoolean(ByteStringDecoder.decode(new byte[]{}, 22), false);
    }

    public String getRawConfig() {
        return PrefsStore.getString(StringDecoder.decode(new byte[]{}, 25), "");
    }


    /**
     * sinceActive is the synchronized current time minus ReportManager.lastActiveTime, cast to int
     * and clamped at 0. A duration of 0 means "measure it": milliseconds since
     * StatsReporter.getStartTime, cast to int, then divided by 1000, so 95,000 ms gives 95.
     */
    public HashMap<String, Object> buildReportParams(String eventKey, int duration) {
        HashMap<String, Object> result = new HashMap<>();
        int sinceActive = (int)(TimeSyncUtils.getInstance().currentDate().getTime() - ReportManager.getInstance().lastActiveTime);
        if (sinceActive < 0) {
            sinceActive = 0;
        }

        result.put(ByteStringDecoder.decode(new byte[]{}, 99), sinceActive);
        if (duration == 0) {
            duration = (int)(TimeSyncUtils.getInstance().currentDate().getTime() - StatsReporter.getStartTime()) / 1000;
        }

        // Durations above 40 are capped. For example, 95 writes 40 into two entries and adds an
        // extra marker entry, while 12 writes 12 into two other entries without the marker.
        if (duration > 40) {
            result.put(ByteStringDecoder.decode(new byte[]{}, 231), 40);
            result.put(StringDecoder.decode(new byte[]{}, 232), 40);
            result.put(StringDecoder.decode(new byte[]{}, 198), ByteStringDecoder.decode(new byte[]{}, 210));
        } else {
            result.put(ByteStringDecoder.decode(new byte[]{}, 2), duration);
            result.put(StringDecoder.decode(new byte[]{}, 129), duration);
        }

        return result;
    }

    /**
     * Null or empty data is ignored, so existing params survive. Otherwise the map is cleared,
     * refilled only with data's entries and saved at once.
     */
    public void updateParamMap(Map<String, Object> data) {
        try {
            if (data != null && data.size() > 0) {
                AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 161), ByteStringDecoder.decode(new byte[]{}, 37) + data);
                if (this.cachedParams != null) {
                    this.cachedParams.clear();
                    this.cachedParams.putAll(data);
                    this.saveParamMap();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 51), ByteStringDecoder.decode(new byte[]{}, 226) + t);
        }

    }

    /**
     * Merges each key of json into cachedConfig, logging every pair, and then saves the whole map.
     * For example, an existing {a:1} with json {"b":2} becomes {a:1,b:2}. Empty json skips the
     * merge, but saveConfigMap still runs and writes only if the map already has entries.
     */
    public void loadConfigJson(String json) {
        String key;
        Object val;

        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 212) + json);
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject config = new JSONObject(json);
                Iterator keys = config.keys();
                while (keys.hasNext()) {
                    key = (String) keys.next();
                    val = config.get(key);
                    cachedConfig.put(key, val);
                    AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 156) + key + ByteStringDecoder.decode(new byte[]{}, 218) + val);
                }
            }
            saveConfigMap();
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 210), ByteStringDecoder.decode(new byte[]{}, 252) + t);
        }
    }


}
