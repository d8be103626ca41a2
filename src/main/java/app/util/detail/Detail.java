/*
 * Plain data holder whose public String fields are also exposed through getters; nothing is
 * validated, parsed or defaulted here.
 */
package app.util.detail;

/**
 * 一条已支付订单的记录（服务端返回）：价格、道具、渠道、订单号、来源。
 */
public class Detail {
    public String status;
    public String owner;
    public String note;
    public String label;
    public String region;

    public String getStatus() {
        return status;
    }

    public String getOwner() {
        return owner;
    }

    public String getNote() {
        return note;
    }

    public String getLabel() {
        return label;
    }

    public String getRegion() {
        return region;
    }
}
