/*
 * Both methods are aliases: each forwards the event name and parameter map unchanged to
 * AnalyticsAdapter.trackEvents.
 */
package com.talmetec;

import java.util.Map;

/**
 * 自有上报通道的静态入口：事件经 AnalyticsAdapter.trackEvents 交给 ReportManager。
 */
public final class Analytics2 {

    public static void track(String eventName, Map<String, Object> params) {
        AnalyticsAdapter.trackEvents(eventName, params);
    }

    public static void trackEvent(String eventName, Map<String, Object> params) {
        AnalyticsAdapter.trackEvents(eventName, params);
    }
}
