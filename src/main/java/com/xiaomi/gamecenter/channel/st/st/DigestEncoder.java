/*
 * Each byte becomes two characters, high nibble first; masking after the shift keeps negative
 * bytes from indexing out of range, so byte 0xAB gives "ab".
 */
package com.xiaomi.gamecenter.channel.st.st;

/**
 * 摘要转为小写十六进制串
 */
public class DigestEncoder {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String encode(byte[] digest) {
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[digest[i] & 0x0f];
        }
        return new String(out);
    }
}
