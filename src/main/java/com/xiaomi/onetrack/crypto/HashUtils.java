/*
 * Computes message digests and renders them as hex. String inputs become bytes through
 * getBytesWithCharset, then one of three algorithms digests them. getDigest builds a fresh
 * MessageDigest on each call, so no instance is shared between calls. toHexString and encodeHex
 * produce the hex text. bytesToHashHex instead formats the digest as a BigInteger and returns an
 * empty string rather than throwing.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import obfuscated.strings.runtime.decoder.impl.ByteStringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    /**
     * 获取指定算法的摘要计算对象
     *
     * @return 求摘要用的对象
     */
    public static MessageDigest getDigest(String algorithm) {
        // Turns the checked NoSuchAlgorithmException into an unchecked RuntimeException holding
        // only its message, so the digest helpers need no try block.
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private static final String algorithm = StringDecoder.decode(new byte[]{}, 38);


    public static byte[] digestToBytes(String data) {
        return digestPrimary(getBytesWithCharset(data, ByteStringDecoder.decode(new byte[]{}, 51)));
    }

    public static String digestToHex(String data) {
        return toHexString(digestToBytes(data), true);
    }

    public static String digestToHexSecondary(String name) {
        return toHexString(digestToBytesTertiary(name), true);
    }

    public static String digestToHexAlt(String name) {
        return toHexString(digestToBytesAlt(name), true);
    }

    public static byte[] digestToBytesAlt(String name) {
        return digestSecondary(getBytesWithCharset(name, ByteStringDecoder.decode(new byte[]{}, 127)));
    }

    public static byte[] digestToBytesTertiary(String name) {
        return tertiaryDigestInstance().digest(getBytesWithCharset(name, ByteStringDecoder.decode(new byte[]{}, 152)));
    }

    /**
     * Null or empty text gives an empty string; otherwise bytes come from the platform default
     * charset, unlike the helpers that name one.
     */
    public static String hashText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return bytesToHashHex(text.getBytes());
    }

    public static String digestBytesToHex(byte[] data) {
        return toHexString(digestPrimary(data), true);
    }

    private static MessageDigest tertiaryDigestInstance() {
        return getDigest(StringDecoder.decode(new byte[]{}, 50));
    }


    public static String digestBytesToHexSecondary(byte[] data) {
        return toHexString(digestSecondary(data), true);
    }


    /**
     * Null input or any exception yields an empty string, never null. BigInteger with signum 1
     * reads the digest as an unsigned magnitude, so a leading byte such as 0x8F can't make the
     * value negative before formatting.
     */
    public static String bytesToHashHex(byte[] bytes) {
        String res = "";
        try {
            if (bytes != null) {
                MessageDigest instance = MessageDigest.getInstance(ByteStringDecoder.decode(new byte[]{}, 73));
                instance.update(bytes);
                BigInteger bigInteger = new BigInteger(1, instance.digest());
                res = String.format(ByteStringDecoder.decode(new byte[]{}, 95), bigInteger);
            }
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 74) + e);
        }
        return res.toLowerCase();
    }

    private static MessageDigest primaryDigestInstance() {
        return getDigest(ByteStringDecoder.decode(new byte[]{}, 201));
    }

    private static MessageDigest secondaryDigestInstance() {
        return getDigest(ByteStringDecoder.decode(new byte[]{}, 15));
    }

    public static byte[] digestSecondary(byte[] data) {
        return secondaryDigestInstance().digest(data);
    }

    public static byte[] digestPrimary(byte[] data) {
        return primaryDigestInstance().digest(data);
    }


    /**
     * Two characters per input byte: a 32-byte digest gives 64 characters.
     */
    public static String toHexString(byte[] data, boolean toLowerCase) {
        return new String(encodeHex(data, toLowerCase ? lowerHexDigits : upperHexDigits));
    }

    private static final char[] lowerHexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static final char[] upperHexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // The masks keep indices in 0..15, since data[i] is sign-extended to int. Traced for
            // 0xA7 (-89): 0xF0 & -89 is 0xA0, shifted right 4 gives 10, 'a'; 0x0F & -89 is 7, '7';
            // output "a7".
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * Null for null data or an unsupported charset name; callers pass that result straight to the
     * digest.
     */
    private static byte[] getBytesWithCharset(String data, String charset) {
        if (data == null) {
            return null;
        }

        byte[] result = null;
        try {
            result = data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            // unsupported charset: null is returned
        }

        return result;
    }


}
