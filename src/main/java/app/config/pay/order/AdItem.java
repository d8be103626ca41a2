/*
 * Plain mutable holder of title, author and subtitle strings, an enabled flag and an int priority,
 * each public with a getter; defaults are null, false and 0.
 */
package app.config.pay.order;

/**
 * 订单状态：订单号、道具、是否已支付、渠道、金额（分）。
 */
public class AdItem {
    public String title;
    public String author;
    public boolean enabled;
    public String subtitle;
    public int priority;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPriority() {
        return priority;
    }
}
