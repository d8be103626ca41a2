/*
 * Encrypts small byte arrays with an RSA public key. encryptWithPublicKey takes its key from an
 * encoded string through loadPublicKey, which decodes it with Codec and parses it as X.509. It
 * then uses a cipher from a named provider. encryptWithKeyBytes takes raw X.509 key bytes through
 * parsePublicKey and lets the platform choose the cipher provider. Both log and return null on any
 * failure instead of throwing.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import obfuscated.strings.runtime.decoder.impl.ByteStringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 一些供调用的公共服务方法
 */

public class RsaCipher {
    private static final String keyB = null;
    public static final String keyA = null;
    private static final String keyE = null;
    private static final String keyC = null;
    private static final String keyD = null;

    /**
     * RSA公钥对数据进行加密
     *
     * @param data 待加密数据
     * @return byte[] 加密数据，失败时为 null
     */
    public static byte[] encryptWithPublicKey(byte[] data) throws Exception {
        byte[] encryptedData = null;
        try {
            // The key is parsed again on every call; nothing is cached between calls.
            RSAPublicKey publicKey = loadPublicKey(ByteStringDecoder.decode(new byte[]{}, 100));
            Cipher cipher = Cipher.getInstance(ByteStringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 101));

            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // doFinal encrypts a single RSA block, so input longer than the key size minus padding
            // throws and ends as a null result.
            encryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(Logger.createTag(StringDecoder.decode(new byte[]{}, 43)), ByteStringDecoder.decode(new byte[]{}, 60), e);
            return null;
        }
        return encryptedData;
    }

    /**
     * 从字节数组中加载公钥
     *
     * @param publicKeyBytes 公钥
     * @throws Exception 加载公钥时产生的异常
     */
    private static RSAPublicKey parsePublicKey(byte[] publicKeyBytes) throws Exception {
        // 解码成X.509 格式
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ByteStringDecoder.decode(new byte[]{}, 225));
        // The cast throws ClassCastException if the spec holds a non-RSA key; the caller's catch
        // turns that into null like any other error.
        RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        return key;
    }

    public static byte[] encryptWithKeyBytes(byte[] keyBytes, byte[] data) {
        byte[] encryptedData = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(keyBytes);
            Cipher cipher = Cipher.getInstance(ByteStringDecoder.decode(new byte[]{}, 57));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 115), e);
            return null;
        }
        return encryptedData;
    }

    /**
     * 从字符串中加载公钥
     *
     * @param publicKeyStr 公钥数据字符串
     * @throws Exception 加载公钥时产生的异常
     */
    private static RSAPublicKey loadPublicKey(String publicKeyStr) throws Exception {
        // From API level 28 the factory is requested by algorithm alone; older levels also name a
        // provider.
        KeyFactory keyFactory = Build.VERSION.SDK_INT >= 28 ? KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 83)) : KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 197), ByteStringDecoder.decode(new byte[]{}, 225));
        byte[] publicKeyBytes = Codec.decode(publicKeyStr);
        // 通过X509编码的Key指令获得公钥对象
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
        return key;
    }

}
