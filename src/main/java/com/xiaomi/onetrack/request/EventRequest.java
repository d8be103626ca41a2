/*
 * Creates an Event from raw fields and a JSON string. The constructor sets name, tag, app id and
 * creation time, parses the payload, then looks up the event type in ConfigManager with 1 as the
 * default.
 */
package com.xiaomi.onetrack.request;

import com.xiaomi.onetrack.cache.ConfigManager;
import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.runtime.strings.codec.decoder.ByteStringDecoder;
import obfuscation.runtime.strings.codec.decoder.StringDecoder;

import org.json.JSONObject;

/**
 * 事件封装类
 */
public class EventRequest extends Event {
    private static final String logTag = null;

    /**
     * 构造函数
     *
     * @param eventName 事件名称
     * @param appId     应用ID
     * @param tag       标签
     * @param data      payload JSON 字符串
     */
    public EventRequest(String eventName, String appId, String tag, String data) {
        // The steps run in order, and any exception stops the rest. With malformed data, name,
        // tag, appId and createTime are set, but payload stays null and eventType stays 0, so
        // isValid returns false.
        try {
            setEventName(eventName);
            setTag(tag);
            setAppId(appId);
            setCreateTime(System.currentTimeMillis());
            setPayload(new JSONObject(data));
            setEventType(ConfigManager.getInstance().getInt(eventName, tag, StringDecoder.decode(new byte[]{}, 241), 1));
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 18),
                    ByteStringDecoder.decode(new byte[]{}, 188)
                            + e.toString());
        }

    }
}
