/*
 * Turns a string or byte array into a lowercase digest string with MessageDigest, returning an
 * empty string when digesting fails; hash normalizes null to empty and then delegates to
 * hashBytes.
 */
package app.ads.interstitial;

import app.strings.decoder.ByteStringDecoder;
import app.strings.decoder.StringDecoder;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class HashUtils {

    static {
        ByteStringDecoder.decode(new byte[]{}, 251);
        ByteStringDecoder.decode(new byte[]{}, 121);
        StringDecoder.decode(new byte[]{-119}, 187);
        StringDecoder.decode(new byte[]{-73}, 132);
        ByteStringDecoder.decode(new byte[]{}, 172);
        StringDecoder.decode(new byte[]{-72}, 141);
        ByteStringDecoder.decode(new byte[]{}, 88);
        StringDecoder.decode(new byte[]{95}, 104);
        ByteStringDecoder.decode(new byte[]{}, 60);
        StringDecoder.decode(new byte[]{-98}, 167);
        StringDecoder.decode(new byte[]{-7}, 152);
        ByteStringDecoder.decode(new byte[]{}, 77);
        StringDecoder.decode(new byte[]{-86}, 201);
        StringDecoder.decode(new byte[]{70}, 34);
        StringDecoder.decode(new byte[]{92}, 57);
        StringDecoder.decode(new byte[]{-107}, 243);
    }

    public static String hash(String data) {
        // A null input therefore hashes the same as an empty string, and getBytes uses the
        // platform default charset.
        data = StringUtils2.nullToEmpty(data);
        return hashBytes(data.getBytes());
    }

    public static String hashBytes(byte[] data) {
        String value = "";
        try {
            MessageDigest md = MessageDigest.getInstance(ByteStringDecoder.decode(new byte[]{}, 51));
            md.update(data);
            // Signum 1 makes the digest read as a non-negative number, so a first byte of 0x80 or
            // higher does not produce a minus sign in the formatted value.
            BigInteger bi = new BigInteger(1, md.digest());
            value = String.format(ByteStringDecoder.decode(new byte[]{}, 26), bi);
        } catch (Exception e) {
            // Any failure, including an unknown algorithm name, yields an empty result rather than
            // an exception.
            value = "";
        }
        return value.toLowerCase();
    }
}
