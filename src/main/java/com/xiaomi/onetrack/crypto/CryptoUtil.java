/*
 * Symmetric helpers that encrypt strings with a caller-supplied key and return hex or URL-safe
 * Base64 text, decrypt such text back, generate 128-bit random keys, and hash a sorted character
 * string. Text becomes bytes through String.getBytes with the platform default charset. Those
 * bytes go to encrypt or to one of the two decrypt routines, and each of these builds a
 * SecretKeySpec and Cipher from names fixed in code. Each of the three cipher routines logs and
 * returns null when a cipher step throws. One KeyGenerator is set up in the static initializer and
 * reused by generateRandomKey.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.decoding.support.ByteStringDecoder;
import obfuscation.strings.runtime.decoding.support.StringDecoder;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    private static final String presetText;
    private static final String fallbackText;
    private static final String auxiliaryText;

    /**
     * Stays null when the static block catches an exception, since that block only logs.
     */
    private static KeyGenerator keyGenerator = null;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, 87));
            // Fixes the key size at 128 bits, so each generated key encodes to 16 bytes.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.error(Logger.formatTag(ByteStringDecoder.decode(new byte[]{}, 183)),
                    StringDecoder.decode(new byte[]{}, 137), e);
        }
        presetText = ByteStringDecoder.decode(new byte[]{}, 234);
        fallbackText = ByteStringDecoder.decode(new byte[]{}, 185);
        auxiliaryText = ByteStringDecoder.decode(new byte[]{}, 174);
    }

    public static byte[] generateRandomKey() {
        // Each call draws a fresh key from the shared generator and returns its raw encoded bytes.
        SecretKey key = keyGenerator.generateKey();
        return key.getEncoded();
    }

    public static String encryptToHex(String plainText, String key) {
        // A null result from encrypt, after a logged cipher failure, is passed straight to
        // IoUtils.toHexString.
        return IoUtils.toHexString(encryptBytes(plainText, key));
    }

    public static String encryptToBase64(String plainText, String key) {
        byte[] encrypedData = encryptBytes(plainText, key);
        // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP omits line breaks;
        // decryptFromBase64 decodes with the same flags.
        String base64Str = Base64.encodeToString(encrypedData, Base64.URL_SAFE | Base64.NO_WRAP);
        return base64Str;
    }

    public static String decryptHexString(String encrytedText, String key) {
        // Non-hex characters make Integer.parseInt throw NumberFormatException here, outside any
        // catch, so it reaches the caller; null or empty text yields null, which
        // decryptWithStringKey turns into a logged failure and a null result.
        byte[] encryptedData = hexToBytes(encrytedText);
        byte[] output = decryptWithStringKey(encryptedData, key);
        // Decoded with the platform default charset, matching the getBytes call used when
        // encrypting.
        String plainText = output == null ? null : new String(output);
        return plainText;
    }

    public static String decryptFromBase64(String encrytedText, String key) {
        // Malformed Base64 throws IllegalArgumentException from Base64.decode, which is not caught
        // here.
        byte[] encryptedData = Base64.decode(encrytedText, Base64.URL_SAFE | Base64.NO_WRAP);
        byte[] output = decryptWithStringKey(encryptedData, key);
        String plainText = output == null ? null : new String(output);
        return plainText;
    }

    private static byte[] toBytes(String s) {
        if (s != null) {
            return s.getBytes();
        }
        return null;
    }

    private static byte[] encryptBytes(String plainText, String key) {
        // Both strings use the platform default charset, so the key's byte length, not its
        // character count, must suit the cipher; a null plainText or key throws
        // NullPointerException here instead of returning null.
        return encrypt(plainText.getBytes(), key.getBytes());
    }

    public static byte[] decrypt(byte[] encryptedData, byte[] key) {
        byte[] result;
        try {
            // Takes raw key bytes, unlike the string-key path; when the key, padding or data is
            // rejected it logs, then logs the data and key lengths, and returns null.
            SecretKey skeySpec = new SecretKeySpec(key, ByteStringDecoder.decode(new byte[]{}, 72));
            Cipher cipher = Cipher.getInstance(ByteStringDecoder.decode(new byte[]{}, 133));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            result = cipher.doFinal(encryptedData);
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 55),
                    ByteStringDecoder.decode(new byte[]{}, 89), e);
            Logger.error(StringDecoder.decode(new byte[]{}, 165),
                    ByteStringDecoder.decode(new byte[]{}, 166) + encryptedData.length
                            + StringDecoder.decode(new byte[]{}, 199) + key.length);
            result = null;
        }
        return result;
    }

    private static byte[] hexToBytes(String hexStr) {
        if (hexStr == null || hexStr.length() < 1) {
            return null;
        }
        // Two hex digits make one byte, so an odd-length string drops its last digit; for example
        // "a1f" gives one byte, 10*16+1 = 161, stored as -95.
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    public static byte[] encrypt(byte[] input, byte[] vector) {
        byte[] result;
        try {
            // Here vector is the key material for the SecretKeySpec; any exception, such as a key
            // length the cipher refuses, is logged and null returned.
            SecretKey key = new SecretKeySpec(vector, StringDecoder.decode(new byte[]{}, 54));
            Cipher cipher = Cipher.getInstance(ByteStringDecoder.decode(new byte[]{}, 20));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            result = cipher.doFinal(input);
        } catch (Exception e) {
            Logger.error(Logger.formatTag(ByteStringDecoder.decode(new byte[]{}, 190)),
                    StringDecoder.decode(new byte[]{}, 177), e);
            return null;
        }
        return result;
    }

    private static byte[] decryptWithStringKey(byte[] input, String password) {
        try {
            // A null password gives null key bytes, which SecretKeySpec rejects with
            // IllegalArgumentException; the catch below then returns null, as it does for a null
            // input that doFinal refuses.
            byte[] keyBytes = toBytes(password);
            SecretKey key = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 67));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 244));
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] result = cipher.doFinal(input);
            return result;
        } catch (Exception e) {
            Logger.error(Logger.formatTag(StringDecoder.decode(new byte[]{}, 188)),
                    StringDecoder.decode(new byte[]{}, 235), e);
            return null;
        }
    }

    // Sorts the characters of the input followed by emptyValue, then hashes them.
    public static String sortAndHash(String input) {
        String res = "";
        try {
            // A null input becomes the text "null" through string concatenation before sorting.
            char[] content = (input + KeyStoreCrypto.emptyValue).toCharArray();
            // Exchange sort: whenever content[i] is below content[j] they swap; for content c,a,b
            // the swaps at i=1,j=0 and i=2,j=1 leave a,b,c.
            for (int i = 0; i < content.length; i++)
                for (int j = 0; j < content.length - 1; j++)
                    if (content[i] < content[j]) {
                        char temp = content[i];
                        content[i] = content[j];
                        content[j] = temp;
                    }
            res = HashUtils.hashText(new String(content));
        } catch (Exception e) {
            // Any exception, including one from HashUtils.hashText, is logged and res keeps its
            // initial "" value, which is returned.
            Logger.error(StringDecoder.decode(new byte[]{}, 223),
                    "" + ByteStringDecoder.decode(new byte[]{}, 56));
        }

        return res;
    }
}
