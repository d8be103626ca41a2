/*
 * Mutable record of seven public fields with getters and no validation. Unset strings read as null
 * and numbers as 0. Getters return the fields directly.
 */
package app.config.pay.order;

/**
 * 未发货订单列表中的一项。
 */
public class Detail {
    public String orderNo;
    public String productId;
    public String productName;
    public int price;
    public int count;
    public int payType;
    public long createTime;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public int getPayType() {
        return payType;
    }

    public long getCreateTime() {
        return createTime;
    }
}
