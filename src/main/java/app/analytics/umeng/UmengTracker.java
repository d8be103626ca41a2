/*
 * Builds analytics event parameters and sends them through the Umeng agent, with all state held in
 * static fields shared by every caller. initUmeng is meant to run first: it configures the SDK and
 * records startTime, which buildEventParams uses to measure open time. trackEvent,
 * trackEventWithParams and trackLevelEvent each build a base map with buildEventParams (device
 * fields plus timing), then hand it to sendToUmeng. sendToUmeng merges that map once more through
 * toUmengParams and posts only when the host supplies an ad context.
 */
package app.analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.device.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.assets.util.AppLog;
import app.assets.util.InstallerHelper;
import app.core.HostState;
import app.core.StatsReporter;

import app.protect.strings.decode.impl.ByteStringDecoder;
import app.protect.strings.decode.impl.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class UmengTracker {
    /**
     * Guards initUmeng so SDK setup and the startTime stamp happen only once per process.
     */
    private static boolean initialized = false;
    /**
     * Wall-clock milliseconds recorded by initUmeng; buildEventParams reports open time as the gap
     * between now and this value.
     */
    private static long startTime;
    private static String userId = "";
    public static final String tag = ByteStringDecoder.decode(new byte[]{}, 197);

    public static void trackEvent(String eventId) {
        // When eventId matches one fixed event id, userId is refreshed from the device Wi-Fi SSID
        // before the event is built and sent.
        if (StringDecoder.decode(new byte[]{}, 44).equals(eventId)) {
            userId = DeviceInfoHelper.getWifiSsid();
        }
        // Passing a duration of 0 makes buildEventParams derive the duration from StatsReporter's
        // start time.
        Map<String, Object> params = buildEventParams(eventId, 0);
        sendToUmeng(eventId, params);
    }

    public static void trackEventWithParams(String eventId, Map<String, Object> mapParams) {
        Map<String, Object> params = buildEventParams(eventId, 0);
        if (mapParams != null) {
            // Caller entries are added after the base fields, so a caller key equal to a base key
            // overrides the base value.
            params.putAll(mapParams);
        }
        sendToUmeng(eventId, params);
    }

    private static HashMap<String, Object> buildEventParams(String eventId, int duration) {
        HashMap<String, Object> params = buildCommonParams(null);
        // Clamped to 0 when negative, for example when the clock has moved backwards since
        // initUmeng ran.
        int openTime = (int) (System.currentTimeMillis() - startTime);
        if (openTime < 0) {
            openTime = 0;
        }
        params.put(ByteStringDecoder.decode(new byte[]{}, 89), openTime);
        // Zero means "not supplied", so seconds since StatsReporter.getStartTime() are used
        // instead; a caller cannot report an explicit zero duration.
        if (duration == 0) {
            duration = (int) (System.currentTimeMillis() - StatsReporter.getStartTime()) / 1000;
        }
        // durations above 40 seconds are reported as 40
        if (duration > 40) {
            // The capped branch writes under different keys than the else branch and adds a third
            // marker entry; a duration of 75 yields 40 and "40", while 12 yields 12 and "12".
            params.put(ByteStringDecoder.decode(new byte[]{}, 122), 40);
            params.put(ByteStringDecoder.decode(new byte[]{}, 156), new StringBuilder().append("").append(40).toString());
            params.put(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 71));
        } else {
            // Durations at or under the cap go under their own keys, so a consumer can tell an
            // exact value from a capped one by the key alone.
            params.put(ByteStringDecoder.decode(new byte[]{}, 53), duration);
            params.put(StringDecoder.decode(new byte[]{}, 90), new StringBuilder().append("").append(duration).toString());
        }
        return params;
    }

    /**
     * Works like trackEvent but takes an explicit duration in seconds; a value of 0 still falls
     * back to the derived duration.
     */
    public static void trackLevelEvent(String eventId, int duration) {
        Log.i(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 255) + eventId);
        Map<String, Object> params = buildEventParams(eventId, duration);
        sendToUmeng(eventId, params);
    }

    /**
     * A null params map sends a plain onEvent with no attributes. Otherwise the map is merged with
     * device fields first. When getAdContext returns null, the event is only logged and then
     * dropped.
     */
    public static void sendToUmeng(String eventId, Map<String, Object> params) {
        Log.i(StringDecoder.decode(new byte[]{}, 102), ByteStringDecoder.decode(new byte[]{}, 13) + eventId + ByteStringDecoder.decode(new byte[]{}, 228) + params);
        Context context = HostState.getManager().getAdContext();
        if (context != null) {
            if (params != null) {
                MobclickAgent.onEventObject(context, eventId, toUmengParams(params));
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    /**
     * Adds the device id and package alias, plus the encrypted id and push token only when they
     * are non-empty. Caller params go in last, so they win on any key clash.
     */
    public static HashMap<String, Object> toUmengParams(Map<String, Object> params) {
        HashMap<String, Object> umengParams = new HashMap<>();
        umengParams.put(StringDecoder.decode(new byte[]{}, 214), DeviceInfoHelper.getAndroidDeviceId());
        if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredEncryptedId())) {
            umengParams.put(ByteStringDecoder.decode(new byte[]{}, 31), DeviceInfoHelper.getStoredEncryptedId());
        }
        if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredPushToken())) {
            umengParams.put(ByteStringDecoder.decode(new byte[]{}, 90), DeviceInfoHelper.getStoredPushToken());
        }
        umengParams.put(StringDecoder.decode(new byte[]{}, 168), DeviceInfoHelper.getPackageAlias());
        if (params != null) {
            for (String key : params.keySet()) {
                umengParams.put(key, params.get(key));
            }
        }
        return umengParams;
    }

    public static void initUmeng(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before the SDK calls, so if one of them throws, later calls will not
        // retry the setup.
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        // The app key and the push secret are read from manifest meta-data entries.
        String umengKey = InstallerHelper.getMetaValue(context, StringDecoder.decode(new byte[]{}, 38));
        String pushSecret = InstallerHelper.getMetaValue(context, StringDecoder.decode(new byte[]{}, 107));
        String deviceId = DeviceInfoHelper.getDeviceId();
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 135) + deviceId);
        // The device id is passed in the channel argument position of UMConfigure.init.
        UMConfigure.init(context, umengKey, deviceId, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // Manual page mode means page views are recorded only through explicit page start and end
        // calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    /**
     * Adds the same device fields as toUmengParams, but takes string-valued caller params;
     * buildEventParams passes null, so only the device fields result.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, String> params) {
        HashMap<String, Object> finalParams = new HashMap<>();
        finalParams.put(ByteStringDecoder.decode(new byte[]{}, 225), DeviceInfoHelper.getAndroidDeviceId());
        if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredEncryptedId())) {
            finalParams.put(ByteStringDecoder.decode(new byte[]{}, 104), DeviceInfoHelper.getStoredEncryptedId());
        }
        if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredPushToken())) {
            finalParams.put(ByteStringDecoder.decode(new byte[]{}, 77), DeviceInfoHelper.getStoredPushToken());
        }
        finalParams.put(ByteStringDecoder.decode(new byte[]{}, 71), DeviceInfoHelper.getPackageAlias());
        if (params != null) {
            for (String key : params.keySet()) {
                finalParams.put(key, params.get(key));
            }
        }
        return finalParams;
    }
}
