/*
 * Eager singleton that records processed order ids in the pay_orders SharedPreferences file under
 * group:orderId keys. init must run first: until then, isRecorded answers false and record does
 * nothing.
 */
package app.config.xml;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.pay.order.AdItem;
import app.config.pay.order.Detail;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单同步：记录已处理的订单，避免重复发货。与支付服务器的补单查询需要服务器地址，
 * 地址不在包内，查询返回空结果。
 */
public class ItemSyncManager {
    private static final ItemSyncManager instance = new ItemSyncManager();
    private SharedPreferences prefs;

    public static ItemSyncManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context avoids holding an activity, and mode 0 is MODE_PRIVATE.
        prefs = context.getApplicationContext().getSharedPreferences("pay_orders", 0);
    }

    public boolean isRecorded(String group, String orderId) {
        // The key joins group and id with a colon; group "gp" and order "A1" give "gp:A1".
        return prefs != null && prefs.getBoolean(group + ":" + orderId, false);
    }

    public void record(String group, String orderId) {
        if (prefs != null) {
            // apply writes to disk in the background, while isRecorded sees the value at once
            // through the in-memory copy.
            prefs.edit().putBoolean(group + ":" + orderId, true).apply();
        }
    }

    public SettingsState getLegacyItem(String orderId) {
        return null;
    }

    public AdItem loadItemState(String orderId) {
        return null;
    }

    public List<Detail> fetchItemList() {
        // A new empty list each call, so callers may modify it.
        return new ArrayList<>();
    }

    public void refresh() {
    }

    public void showDialog() {
    }

    public void clearSdkData() {
    }
}
