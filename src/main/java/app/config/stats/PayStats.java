/*
 * Eager singleton that forwards a payment to AnalyticsDispatcher. It turns the item id into text,
 * fixes the count at 1 and passes the amount twice.
 */
package app.config.stats;

import com.evtelin.dispatch.AnalyticsDispatcher;

/**
 * 支付成功统计：金额（元）、道具、渠道交给统计分发器（每单一件）。
 */
public class PayStats {
    private static final PayStats instance = new PayStats();

    public static PayStats getInstance() {
        return instance;
    }

    public void pay(float yuan, int itemId, int channel) {
        AnalyticsDispatcher.getInstance().pay(yuan, String.valueOf(itemId), 1, yuan, channel);
    }
}
