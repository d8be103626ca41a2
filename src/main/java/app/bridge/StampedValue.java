package app.bridge;

/**
 * 带时间戳对象存储功能
 */
public class StampedValue {

    /**
     * 对象内容
     */
    public String value;

    /**
     * 时间戳
     */
    public long timestamp;

    /**
     * 获取对象
     *
     * @return 对象
     */
    public String getValue() {
        return value;
    }

    /**
     * 设置时间戳
     *
     * @param timestamp 时间戳
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 获得时间戳
     *
     * @return 时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 设置对象内容
     *
     * @param value 对象内容
     */
    public void setValue(String value) {
        this.value = value;
    }

}
