/*
 * Validity is exactly the paid flag, which stays false until set.
 */
package app.config.xml.item;

/**
 * 服务端对订单的查询结果：已支付的订单有效。
 */
public class Item {
    public boolean paid;

    public boolean isValid() {
        return paid;
    }
}
