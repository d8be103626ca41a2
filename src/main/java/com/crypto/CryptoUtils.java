/*
 * Single static digest helper; like Signer it formats each byte as two hex digits, giving 64
 * characters for SHA-256.
 */
package com.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 摘要工具
 */
public final class CryptoUtils {

    /** text 加 salt 的 SHA-256，十六进制小写；出错时返回空串 */
    public static String sha256Hash(String text, String salt) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // Plain concatenation: ("ab","c") and ("a","bc") give the same digest, and a null
            // argument is joined as the word null.
            byte[] digest = md.digest((text + salt).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
