/*
 * Builds and checks analytics event records. An Event holds a name, app id, tag, type, JSON
 * payload and two times. They are filled either through its setters, as EventRequest does, or
 * through Builder, whose static getters feed the private constructor; isValid then decides whether
 * the record is usable. The static buildEvent overloads assemble a separate JSON header describing
 * device, locale, network, configuration and session, writing each entry under a key held in
 * EventKeys. Their isLocal flag skips the identifier and session block, and buildAdEvent marks the
 * header as an ad event.
 */
package com.xiaomi.onetrack.context;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventData;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.CodecUtil;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.ExtraParams;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefUtils;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import obfuscation.runtime.strings.codec.decoder.ByteStringDecoder;
import obfuscation.runtime.strings.codec.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    private static final String logTag = null;

    /**
     * Kept apart from createTime: Builder can set both independently, while EventRequest sets only
     * createTime, leaving this at 0.
     */
    private long timestamp;

    public static final int TYPE_NORMAL = 0x00;
    public static final int TYPE_AD = 0x01;
    public static final int TYPE_PLUGIN = 0x02;

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getTag() {
        return tag;
    }

    public int getEventType() {
        return eventType;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * 判断数据是否有效
     *
     * @return 是否有效
     */
    public boolean isValid() {
        // A valid event needs a non-null payload containing both required keys, plus a non-null,
        // non-empty eventName and appId. An Event made with the no-arg constructor and no setters
        // fails the first check. Any exception thrown while checking is logged and reported as
        // invalid instead of being propagated.
        try {
            return payload != null &&
                    payload.has(ByteStringDecoder.decode(new byte[]{}, 65)) &&
                    payload.has(StringDecoder.decode(new byte[]{}, 46)) &&
                    !TextUtils.isEmpty(eventName) &&
                    !TextUtils.isEmpty(appId);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 161),
                    ByteStringDecoder.decode(new byte[]{}, 241), e);
            return false;
        }
    }

    /**
     * 事件名
     */
    private String eventName;

    /**
     * 事件 appId
     */
    private String appId;

    /**
     * 标签
     */
    private String tag;

    /**
     * 事件类型
     */
    private int eventType;

    /**
     * payload json那坨数据
     */
    private JSONObject payload;

    /**
     * 事件创建时间
     */
    private long createTime;

    /**
     * Leaves every field at its default (null references, 0 for numbers), so callers such as
     * EventRequest must fill fields through the setters before isValid can pass.
     */
    public Event() {
    }


    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * Copies each Builder field once, at build time, so later Builder calls do not change this
     * Event. The payload JSONObject reference is still shared with the Builder.
     */
    private Event(Builder builder) {
        timestamp = Builder.getTimestamp(builder);
        eventName = Builder.getEventName(builder);
        appId = Builder.getAppId(builder);
        tag = Builder.getTag(builder);
        eventType = Builder.getEventType(builder);
        payload = Builder.getPayload(builder);
        createTime = Builder.getCreateTime(builder);
    }


    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Delegates with an empty pluginId, so addPluginId falls back to the plugin id from
     * configuration.
     */
    public static JSONObject buildEvent(String packageName, Configuration configuration, OneTrack.IEventHook iEventHook, ExtraParams extraParams, boolean isLocal, boolean buildAdEvent)

            throws JSONException {

        return buildEvent(packageName, configuration, iEventHook, "", extraParams, isLocal, buildAdEvent);

    }

    /**
     * Fills the header in a fixed order: for non-local events an identity block comes first, then
     * the entries written for every event. Example: with isLocal true there are no device id,
     * OAID, GAID, session, plugin, ext or international entries, but the device, locale, network,
     * app and channel entries are still written, and isLocalKey is true. extraParams must be
     * non-null because toJson is called on it unconditionally.
     */
    public static JSONObject buildEvent(String packageName, Configuration configuration, OneTrack.IEventHook iEventHook, String pluginId, ExtraParams extraParams, boolean isLocal, boolean buildAdEvent)
            throws JSONException {

        JSONObject jsonObject = new JSONObject();

        Context context = AppContext.getContext();

        jsonObject.put(EventKeys.eventNameKey, packageName);


        if (!isLocal) {

            // A region override takes precedence: when CommonUtil reports one, its overseas check
            // decides the path and configuration.isInternational is ignored.
            boolean flag = CommonUtil.hasRegionOverride() ? CommonUtil.isOverseasRegion() : configuration.isInternational();

            if (flag) {
                // The overseas path writes only the advertising id, and only when a hook exists,
                // the hook reports this event name as a recommend event, and the id is non-empty.
                // Otherwise no device identifier is added.
                if (iEventHook != null && iEventHook.isRecommendEvent(packageName)) {
                    String gaId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaId)) {
                        jsonObject.put(EventKeys.recommendDeviceIdKey, gaId);
                    }
                }
            } else {
                // The domestic path always writes the hashed IMEI and OAID. With org.json, passing
                // a null value to put removes the key instead of storing null.
                String deviceId = DeviceUtil.getHashedIMEI(context);
                jsonObject.put(EventKeys.deviceIdKey, deviceId);
                String oaid = OaidManager.getInstance().getOaid(context);
                jsonObject.put(EventKeys.oaidKey, oaid);
            }

            String sessionId = SessionManager.getInstance().getSessionId();

            jsonObject.put(EventKeys.sessionIdKey, sessionId);

            addPluginId(jsonObject, configuration, pluginId);

            addIdentifiers(jsonObject, context);

            jsonObject.put(EventKeys.isInternationalKey, CommonUtil.isInternationalFlag());
        }
        jsonObject.put(EventKeys.modelKey, DeviceUtil.getDeviceManufacturer());

        jsonObject.put(EventKeys.brandKey, DeviceUtil.getDeviceModel());

        jsonObject.put(EventKeys.sdkVersionKey, StringDecoder.decode(new byte[]{}, 197));

        jsonObject.put(EventKeys.regionKey, CommonUtil.getRegion());

        jsonObject.put(EventKeys.localeKey, CommonUtil.getLocale());

        jsonObject.put(EventKeys.timezoneKey, CommonUtil.getTimezone());

        jsonObject.put(EventKeys.processNameKey, AppContext.getProcessName());

        // Uses the wall-clock time when the header is built, unlike the EventData overload, which
        // takes the event's own timestamp.
        jsonObject.put(EventKeys.timestampKey, System.currentTimeMillis());

        jsonObject.put(EventKeys.networkTypeKey, CommonUtil.getNetworkType());

        jsonObject.put(EventKeys.deviceInfoKey, NetworkUtils.getNetType(context).toString());

        jsonObject.put(EventKeys.modeFlagKey, CommonUtil.getModeFlag());

        jsonObject.put(EventKeys.eventSourceKey, ByteStringDecoder.decode(new byte[]{}, 198));

        // Ad events report the configured ad app id instead of the normal app id, and isAdEventKey
        // records which one was used.
        if (buildAdEvent) {

            jsonObject.put(EventKeys.appIdKey, configuration.getAdEventAppId());

        } else {

            jsonObject.put(EventKeys.appIdKey, configuration.getAppId());

        }

        jsonObject.put(EventKeys.isAdEventKey, buildAdEvent);

        jsonObject.put(EventKeys.packageNameKey, AppContext.getPackageName());

        // A null or empty configured channel falls back to a fixed decoded default.
        String channelInfo = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : ByteStringDecoder.decode(new byte[]{}, 216);

        jsonObject.put(EventKeys.channelKey, channelInfo);

        // When no mode is configured, the APP mode type is reported.
        String modeType = configuration.getMode() != null ? configuration.getMode().getType() : OneTrack.Mode.APP.getType();

        jsonObject.put(EventKeys.modeTypeKey, modeType);

        jsonObject.put(EventKeys.deviceIdentifierKey, CodecUtil.encode(PrefUtils.getDeviceIdentifier()));

        // The debug entry appears only when Logger.isDebug is set. Otherwise the key is absent
        // rather than false.
        if (Logger.isDebug) {

            jsonObject.put(EventKeys.debugFlagKey, true);

        }

        jsonObject.put(EventKeys.extraParamsKey, extraParams.toJson());

        jsonObject.put(EventKeys.serialNumberKey, DeviceUtil.getSystemPropAlt());

        jsonObject.put(EventKeys.isLocalKey, isLocal);

        return jsonObject;
    }

    /**
     * Builds the same header as the package-name overload, but driven by an EventData. Event name,
     * app id, timestamp and channel come from the event; the plugin id always comes from
     * configuration; ext1/ext2 come from the event instead of stored preferences; and an extra
     * event-flags entry is added. Here buildAdEvent only sets isAdEventKey, and the app id is not
     * switched to the ad app id.
     */
    public static JSONObject buildEvent(EventData iEventData, Configuration configuration, OneTrack.IEventHook iEventHook, ExtraParams extraParams, boolean isLocal, boolean buildAdEvent) throws JSONException {


        JSONObject jsonObject = new JSONObject();

        Context context = AppContext.getContext();

        jsonObject.put(EventKeys.eventNameKey, iEventData.getEventName());

        if (!isLocal) {

            boolean flag = CommonUtil.hasRegionOverride() ? CommonUtil.isOverseasRegion() : configuration.isInternational();

            if (flag) {
                if (iEventHook != null && iEventHook.isRecommendEvent(iEventData.getEventName())) {
                    String gaId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaId)) {
                        jsonObject.put(EventKeys.recommendDeviceIdKey, gaId);
                    }
                }
            } else {
                String deviceId = DeviceUtil.getHashedIMEI(context);
                jsonObject.put(EventKeys.deviceIdKey, deviceId);
                String oaid = OaidManager.getInstance().getOaid(context);
                jsonObject.put(EventKeys.oaidKey, oaid);
            }

            String sessionId = SessionManager.getInstance().getSessionId();

            jsonObject.put(EventKeys.sessionIdKey, sessionId);

            jsonObject.put(EventKeys.pluginIdKey, configuration.getPluginId());

            // Both ext values must be non-empty. If only ext1 is set, neither is written.
            if (!TextUtils.isEmpty(iEventData.getExt1()) && !TextUtils.isEmpty(iEventData.getExt2())) {
                jsonObject.put(EventKeys.ext1Key, iEventData.getExt1());

                jsonObject.put(EventKeys.ext2Key, iEventData.getExt2());
            }

            jsonObject.put(EventKeys.isInternationalKey, CommonUtil.isInternationalFlag());

        }

        jsonObject.put(EventKeys.isAdEventKey, buildAdEvent);

        jsonObject.put(EventKeys.modelKey, DeviceUtil.getDeviceManufacturer());

        jsonObject.put(EventKeys.brandKey, DeviceUtil.getDeviceModel());

        jsonObject.put(EventKeys.sdkVersionKey, StringDecoder.decode(new byte[]{}, 31));

        jsonObject.put(EventKeys.regionKey, CommonUtil.getRegion());

        jsonObject.put(EventKeys.localeKey, CommonUtil.getLocale());

        jsonObject.put(EventKeys.timezoneKey, CommonUtil.getTimezone());

        jsonObject.put(EventKeys.processNameKey, AppContext.getProcessName());

        jsonObject.put(EventKeys.timestampKey, iEventData.getTimestamp());

        jsonObject.put(EventKeys.networkTypeKey, CommonUtil.getNetworkType());

        jsonObject.put(EventKeys.deviceInfoKey, NetworkUtils.getNetType(context).toString());

        jsonObject.put(EventKeys.modeFlagKey, CommonUtil.getModeFlag());

        jsonObject.put(EventKeys.eventSourceKey, ByteStringDecoder.decode(new byte[]{}, 206));

        // The app id comes from the event data regardless of buildAdEvent.
        jsonObject.put(EventKeys.appIdKey, iEventData.getAppId());

        jsonObject.put(EventKeys.packageNameKey, AppContext.getPackageName());

        String channelInfo = !TextUtils.isEmpty(iEventData.getChannel()) ? iEventData.getChannel() : ByteStringDecoder.decode(new byte[]{}, 61);

        jsonObject.put(EventKeys.channelKey, channelInfo);

        String modeType = configuration.getMode() != null ? configuration.getMode().getType() : OneTrack.Mode.APP.getType();

        jsonObject.put(EventKeys.modeTypeKey, modeType);

        jsonObject.put(EventKeys.deviceIdentifierKey, CodecUtil.encode(PrefUtils.getDeviceIdentifier()));

        if (Logger.isDebug) {

            jsonObject.put(EventKeys.debugFlagKey, true);

        }

        jsonObject.put(EventKeys.extraParamsKey, extraParams.toJson());

        jsonObject.put(EventKeys.serialNumberKey, DeviceUtil.getSystemPropAlt());

        jsonObject.put(EventKeys.isLocalKey, isLocal);

        // Only this overload writes the event-flags entry, always with the same decoded value.
        jsonObject.put(EventKeys.eventFlagsKey, ByteStringDecoder.decode(new byte[]{}, 105));

        return jsonObject;
    }

    /**
     * Reads the stored ext values from PrefUtils and writes them as a pair only when both are
     * non-empty, the same pairing rule the EventData overload applies.
     */
    private static void addIdentifiers(JSONObject jsonObject, Context context) throws JSONException {

        String ext1 = PrefUtils.getExt1Value();

        String ext2 = PrefUtils.getExt2Value();


        if (!TextUtils.isEmpty(ext1) && !TextUtils.isEmpty(ext2)) {

            jsonObject.put(EventKeys.ext1Key, ext1);

            jsonObject.put(EventKeys.ext2Key, ext2);

        }
    }

    /**
     * An explicit plugin id wins, and a null or empty one falls back to configuration. Example:
     * the overload without pluginId passes "", so configuration.getPluginId() is written.
     */
    private static void addPluginId(JSONObject jsonObject, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            jsonObject.put(EventKeys.pluginIdKey, pluginId);
        } else {
            jsonObject.put(EventKeys.pluginIdKey, configuration.getPluginId());
        }
    }

    /**
     * A fluent builder: each setter stores its value and returns the same Builder for chaining.
     * build creates a new Event on each call, so one Builder can yield several events that share
     * the payload reference.
     */
    public static class Builder {

        private long timestamp;

        private String eventName;

        private String appId;

        private String tag;

        private int eventType;

        private JSONObject payload;

        private long createTime;


        /**
         * These static accessors take the Builder explicitly, and the private Event constructor
         * reads fields through them.
         */
        public static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public static String getEventName(Builder builder) {
            return builder.eventName;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static int getEventType(Builder builder) {
            return builder.eventType;
        }

        public static JSONObject getPayload(Builder builder) {
            return builder.payload;
        }

        public static long getCreateTime(Builder builder) {
            return builder.createTime;
        }


        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setPayload(JSONObject payload) {
            this.payload = payload;
            return this;
        }

        public Event build() {
            Event event = new Event(this);
            return event;
        }
    }

    /**
     * JSON key names used by buildEvent, computed once when the class loads. The fields are public
     * and not final, so assigning one changes that key for every later header.
     */
    public static class EventKeys {
        public static String eventNameKey = StringDecoder.decode(new byte[]{}, 62);


        public static String deviceIdKey = StringDecoder.decode(new byte[]{}, 148);
        public static String oaidKey = ByteStringDecoder.decode(new byte[]{}, 98);
        public static String reservedKeyD = ByteStringDecoder.decode(new byte[]{}, 88);


        public static String recommendDeviceIdKey = StringDecoder.decode(new byte[]{}, 52);
        public static String reservedKeyF = ByteStringDecoder.decode(new byte[]{}, 221);


        public static String sessionIdKey = ByteStringDecoder.decode(new byte[]{}, 92);
        public static String modelKey = StringDecoder.decode(new byte[]{}, 117);

        public static String brandKey = ByteStringDecoder.decode(new byte[]{}, 220);
        public static String sdkVersionKey = ByteStringDecoder.decode(new byte[]{}, 247);

        public static String regionKey = StringDecoder.decode(new byte[]{}, 140);
        public static String localeKey = ByteStringDecoder.decode(new byte[]{}, 56);
        public static String timezoneKey = StringDecoder.decode(new byte[]{}, 131);
        public static String appIdKey = ByteStringDecoder.decode(new byte[]{}, 120);
        public static String processNameKey = StringDecoder.decode(new byte[]{}, 71);
        public static String packageNameKey = StringDecoder.decode(new byte[]{}, 133);
        public static String channelKey = StringDecoder.decode(new byte[]{}, 147);
        public static String timestampKey = ByteStringDecoder.decode(new byte[]{}, 53);
        public static String networkTypeKey = ByteStringDecoder.decode(new byte[]{}, 97);
        public static String deviceInfoKey = StringDecoder.decode(new byte[]{}, 95);
        public static String modeFlagKey = StringDecoder.decode(new byte[]{}, 158);
        public static String pluginIdKey = StringDecoder.decode(new byte[]{}, 108);


        public static String eventSourceKey = StringDecoder.decode(new byte[]{}, 53);
        public static String ext1Key = ByteStringDecoder.decode(new byte[]{}, 61);
        public static String ext2Key = StringDecoder.decode(new byte[]{}, 224);
        public static String isInternationalKey = StringDecoder.decode(new byte[]{}, 70);
        public static String modeTypeKey = ByteStringDecoder.decode(new byte[]{}, 62);
        public static String deviceIdentifierKey = StringDecoder.decode(new byte[]{}, 253);
        public static String debugFlagKey = StringDecoder.decode(new byte[]{}, 183);

        public static String extraParamsKey = StringDecoder.decode(new byte[]{}, 4);
        public static String serialNumberKey = StringDecoder.decode(new byte[]{}, 128);
        public static String isAdEventKey = ByteStringDecoder.decode(new byte[]{}, 5);
        public static String isLocalKey = ByteStringDecoder.decode(new byte[]{}, 222);
        public static String reservedKeyH = StringDecoder.decode(new byte[]{}, 105);
        public static String eventFlagsKey = ByteStringDecoder.decode(new byte[]{}, 240);
    }

}
