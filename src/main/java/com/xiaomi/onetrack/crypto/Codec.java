/*
 * Wraps Android Base64 with NO_WRAP, so encoded text never has line breaks, and derives a cached
 * 16-byte key from the install identifier in PrefUtils.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.PrefUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Base64 编解码与密钥
 */
public class Codec {
    private static byte[] localKey;

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /**
     * 本地存储用的 16 字节密钥，由本机安装标识导出，重启后不变
     */
    public static synchronized byte[] getKey() {
        // Lazy init under the class lock: the first call hashes the identifier with SHA-256, and
        // later calls return that same array.
        if (localKey == null) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest(PrefUtils.getDeviceIdentifier().getBytes(StandardCharsets.UTF_8));
                // The first 16 bytes of the 32-byte digest, the AES-128 key size.
                localKey = Arrays.copyOf(digest, 16);
            } catch (Exception e) {
                // A missing algorithm becomes an unchecked exception, so callers get no key at all
                // rather than a partial one.
                throw new IllegalStateException(e);
            }
        }
        return localKey;
    }

    /**
     * 服务器下发的 Base64 令牌转为 AES 密钥
     */
    public static byte[] toKey(String token) {
        return decode(token);
    }
}
