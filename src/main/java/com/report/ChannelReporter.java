/*
 * Wraps each report in a small string map and sends it as a named event, pay_channel or pay_order,
 * to the AnalyticsDispatcher singleton, using the ad context from HostState's manager.
 */
package com.report;

import java.util.HashMap;

import com.evtelin.dispatch.AnalyticsDispatcher;

import app.core.HostState;

/**
 * 支付渠道上报：可用的渠道和补发的订单交给统计分发器。
 */
public class ChannelReporter {

    public static void reportChannel(int type, String info) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("info", info);
        AnalyticsDispatcher.getInstance().event(HostState.getManager().getAdContext(), "pay_channel", params);
    }

    public static void reportOrder(String order) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order", order);
        AnalyticsDispatcher.getInstance().event(HostState.getManager().getAdContext(), "pay_order", params);
    }
}
