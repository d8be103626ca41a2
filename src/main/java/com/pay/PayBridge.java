/*
 * Static façade between the game and SdkManager. Both orderPay forms build a SettingsState and
 * pass it to startPay, which first notifies the optional trade-id listener and then starts the
 * payment. The remaining methods read pay settings from the SdkManager singleton or hand listeners
 * to it.
 */
package com.pay;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.xml.SdkManager;
import app.config.xml.SettingsState;

/**
 * 支付入口：把游戏的下单请求变成 SettingsState 交给支付管理器。
 */
public class PayBridge {
    private static SdkManager.PayResultCallback tradeIdListener;

    public static int getDefaultPayType() {
        return SdkManager.getInstance().getDefaultPayType();
    }

    public static int getMarketType() {
        return SdkManager.getInstance().getMarketType();
    }

    public static int getPayOperator() {
        return SdkManager.getInstance().getSavedChannel();
    }

    // JSON 各键按 SettingsState 的字段名读入
    public static void orderPay(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into a string, numbers and nested objects included,
                // so the map holds only strings.
                map.put(key, obj.optString(key));
            }
        } catch (JSONException e) {
            // Malformed JSON drops the order silently: nothing reaches the listener or the pay
            // manager.
            return;
        }
        startPay(new SettingsState(map));
    }

    public static void orderPay(int itemId, int priceCents, int payType, String payload, String extra) {
        SettingsState state = new SettingsState();
        state.setPageIndex(itemId);
        state.setFlags(priceCents);
        state.setPosition(payType);
        state.setDescription(payload);
        state.setLabel(extra);
        startPay(state);
    }

    private static void startPay(SettingsState state) {
        // The listener sees the state before the payment starts.
        if (tradeIdListener != null) {
            tradeIdListener.onResult(state);
        }
        SdkManager.getInstance().startPay(state);
    }

    public static void setPayResultCallback(SdkManager.PayListener callback) {
        SdkManager.getInstance().setPayListener(callback);
    }

    public static void setTradeIdListener(SdkManager.PayResultCallback listener) {
        tradeIdListener = listener;
    }
}
