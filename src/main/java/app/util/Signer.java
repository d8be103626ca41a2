/*
 * Builds a canonical string from a parameter map and signs it. Keys are sorted and joined as
 * key=value pairs separated by &, then HmacSHA1 is computed over that string with the given key
 * and returned as lowercase hex. For example, {b=2, a=1} is signed as a=1&b=2.
 */
package app.util;

import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 参数签名：按键排序拼成 k=v&k=v，再用密钥做 HmacSHA1。
 */
public class Signer {

    public static String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order. Values are appended raw, not
        // URL-encoded, and a null value appears as the text null.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public static String sign(Map<String, String> params, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        byte[] out = mac.doFinal(toQueryString(params).getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : out) {
            // b & 0xff turns negative bytes into 0-255, so each byte gives exactly two hex digits:
            // 40 characters for the 20-byte SHA-1 MAC.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
