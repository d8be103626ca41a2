/*
 * Base64 of a string's UTF-8 bytes through Codec, without line breaks. Example: "hi" gives "aGk=";
 * null and "" both give "".
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.Codec;

import java.nio.charset.StandardCharsets;

public class CodecUtil {
    /**
     * 字符串按 UTF-8 做 Base64 编码，空串原样返回
     */
    public static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Codec.encode(text.getBytes(StandardCharsets.UTF_8));
    }
}
