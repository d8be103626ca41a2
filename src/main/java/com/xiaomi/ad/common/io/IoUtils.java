/*
 * Stream helpers that drain an InputStream into a byte array, render bytes as lowercase hex, and
 * close resources while ignoring any error from close.
 */
package com.xiaomi.ad.common.io;

import stringcodec.runtime.core.internal.text.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {
    public IoUtils() {
        super();
    }

    /**
     * Reads in 8192-byte chunks until read returns zero or less. The input is closed in every
     * case, and any exception returns null rather than partial data.
     */
    public static byte[] readStream(InputStream input) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        byte[] result;
        try {
            int read;
            while((read = input.read(buffer, 0, 8192)) > 0) {
                output.write(buffer, 0, read);
            }

            result = output.toByteArray();
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
        finally {
            IoUtils.closeQuietly(((Closeable)input));
            IoUtils.closeQuietly(((Closeable)output));
        }

        return result;
    }

    public static String toHex(byte[] bytes) {
        if(bytes == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        int length = bytes.length;
        int index;
        for(index = 0; index < length; ++index) {
            // The mask turns a signed byte into the range 0-255, so byte -1 gives ff rather than
            // the sign-extended ffffffff. Shorter results, such as a for the value 10, get the
            // prefix until they are two characters long.
            int value = bytes[index];
            String hex;
            // left-pad each byte to two hex digits
            for(hex = Integer.toHexString(value & 255); hex.length() < 2; hex = StringDecoder.decode(new byte[]{-27}, 213) + hex) {
            }

            builder.append(hex);
        }

        return builder.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            }
            catch(Exception ignored) {
            }
        }
    }
}
