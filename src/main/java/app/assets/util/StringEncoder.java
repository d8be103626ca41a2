/*
 * Wraps URLEncoder with a fixed UTF-8 charset, so spaces become '+' rather than %20, and returns
 * the input unchanged if the charset is rejected.
 */
package app.assets.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// 把文本编码为可拼接到 URL 中的形式（UTF-8 URL 编码）
public class StringEncoder {

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
