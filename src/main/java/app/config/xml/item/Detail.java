/*
 * Adds only an accessor that returns the label field inherited from the parent Detail.
 */
package app.config.xml.item;

/**
 * 待补发的订单：订单号即 label。
 */
public class Detail extends app.util.detail.Detail {
    public String getOrderId() {
        return label;
    }
}
