/*
 * Read-only view of one event's identity fields; nothing here sets or checks them.
 */
package com.xiaomi.onetrack.api;

/**
 * 一条事件的数据：Event.buildEvent 从这里取事件名、时间、appId、渠道和两个扩展字段。
 */
public interface EventData {
    String getEventName();

    long getTimestamp();

    String getAppId();

    String getChannel();

    String getExt1();

    String getExt2();
}
