/*
 * A single-method callback that receives one string result.
 */
package app.service2;

/**
 * 返回一个字符串的回调（如微信 appid）
 */
public interface StringCallback {
    void onResult(String value);
}
