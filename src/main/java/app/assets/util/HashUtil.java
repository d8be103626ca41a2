/*
 * Each byte yields exactly two characters, high nibble first.
 */
package app.assets.util;

// 字节转小写十六进制串
public class HashUtil {

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xf masks the sign extension that >> brings to negative bytes. Byte -1 gives f
            // and f, so "ff"; byte 10 gives "0a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
