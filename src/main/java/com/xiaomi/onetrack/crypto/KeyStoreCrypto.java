/*
 * Encrypts short strings with the public key of a key pair held in a platform KeyStore and
 * decrypts them with its private key, exchanging the ciphertext as Base64 text. Both public
 * methods load the KeyStore and then call ensureKeyExists, which creates the pair when its alias
 * is absent. Creation goes through KeyPairGeneratorSpec on API 18 to 22 and through reflection on
 * API 23 and later, while older releases get no key. Both public methods are synchronized on the
 * class, so the check-and-create step never runs for two callers at once. The class also exposes
 * emptyValue, which CryptoUtil.sortAndHash appends before sorting.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.decoding.support.ByteStringDecoder;
import obfuscation.strings.runtime.decoding.support.StringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCrypto {

    private static final String spareText = ByteStringDecoder.decode(new byte[]{}, 118);
    private static final String extraText = ByteStringDecoder.decode(new byte[]{}, 95);
    private static final String reservedText = ByteStringDecoder.decode(new byte[]{}, 110);
    private static final String backupText = ByteStringDecoder.decode(new byte[]{}, 36);

    private static java.lang.String createEmptyValue() {
        byte[] v = {};
        String vs = "";
        try {
            // Builds a String from a zero-length byte array with a named charset; if that throws,
            // only the message is logged and the initial value is returned.
            vs = new String(v, StringDecoder.decode(new byte[]{}, 209));
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 214), e.getMessage());
        }
        return vs;
    }

    /**
     * Public so CryptoUtil.sortAndHash can append it to the text it sorts.
     */
    public static final String emptyValue = createEmptyValue();

    public static synchronized String encryptWithKeyStore(Context context, String input) throws Exception {
        Cipher inputCipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 75));

        KeyStore ks = KeyStore.getInstance(ByteStringDecoder.decode(new byte[]{}, 130));
        // A null load parameter opens the store without a stream or password; KeyStore methods
        // such as containsAlias throw KeyStoreException until load has been called.
        ks.load(null);
        // Key-creation failures are only logged inside ensureKeyExists, so execution continues and
        // the certificate lookup below may find nothing.
        ensureKeyExists(context, ks);
        Certificate cert = ks.getCertificate(StringDecoder.decode(new byte[]{}, 174));
        String encStr = null;
        // With no certificate, for example before API 18 where no key is created, the method
        // returns null instead of throwing.
        if (cert != null) {
            inputCipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            byte[] encrypted = inputCipher.doFinal(input.getBytes(ByteStringDecoder.decode(new byte[]{}, 248)));
            // Base64.DEFAULT wraps lines and uses '+' and '/'; decryptWithKeyStore decodes with
            // the same flag.
            encStr = Base64.encodeToString(encrypted, Base64.DEFAULT);
        }
        return encStr;
    }

    public static synchronized String decryptWithKeyStore(Context context, String encrypted) throws Exception {
        Cipher output = Cipher.getInstance(ByteStringDecoder.decode(new byte[]{}, 228));

        KeyStore ks = KeyStore.getInstance(ByteStringDecoder.decode(new byte[]{}, 40));
        ks.load(null);
        ensureKeyExists(context, ks);
        // No password is given for the entry; if getKey returns null, cipher.init fails and the
        // exception propagates to the caller, as every failure in this method does.
        PrivateKey privateKey = (PrivateKey) ks.getKey(ByteStringDecoder.decode(new byte[]{}, 151), null);
        output.init(Cipher.DECRYPT_MODE, privateKey);

        byte[] vals = output.doFinal(Base64.decode(encrypted, Base64.DEFAULT));

        // Bytes become text through an explicitly named charset rather than the platform default.
        String decryptedStr = new String(vals, StringDecoder.decode(new byte[]{}, 178));
        return decryptedStr;
    }

    private static void ensureKeyExists(Context context, KeyStore ks) {
        // Does nothing when the alias already exists; every Throwable, including LinkageError from
        // the reflective path, is caught and logged, so callers never see key-creation errors.
        try {
            if (!ks.containsAlias(ByteStringDecoder.decode(new byte[]{}, 176))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        createKeyPairApi18(context);
                    } else {
                        createKeyPairViaReflection();
                    }
                }
            }
        } catch (final Throwable e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 62),
                    ByteStringDecoder.decode(new byte[]{}, 113), e);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void createKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The certificate is valid from now until one year later; end is moved forward before
        // build reads it.
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(ByteStringDecoder.decode(new byte[]{}, 30))
                .setSubject(new X500Principal(StringDecoder.decode(new byte[]{}, 232)))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        // Looks the generator up by algorithm and provider name; the pair returned by
        // generateKeyPair is discarded, and the callers then look the key up in the KeyStore.
        KeyPairGenerator kpGenerator = KeyPairGenerator
                .getInstance(StringDecoder.decode(new byte[]{}, 139), ByteStringDecoder.decode(new byte[]{}, 126));
        kpGenerator.initialize(spec);
        kpGenerator.generateKeyPair();
    }

    // Builds the key pair spec and generator entirely through reflection.
    private static void createKeyPairViaReflection()
            throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException, InvocationTargetException,
            InstantiationException, NoSuchMethodException,
            InvalidAlgorithmParameterException, NoSuchProviderException,
            NoSuchAlgorithmException, LinkageError {
        Class builderClass = Class
                .forName(ByteStringDecoder.decode(new byte[]{}, 235));
        if (builderClass != null) {
            // The builder is created with a name string and an int mask formed by OR-ing two
            // static int fields of a second class.
            Constructor builderConstructor = builderClass.getConstructor(String.class, int.class);
            Class<?> constantsClass = Class.forName(ByteStringDecoder.decode(new byte[]{}, 171));

            // getDeclaredField(...).getInt(null) reads static fields, so no instance of the
            // constants class is needed; a missing field throws NoSuchFieldException to
            // ensureKeyExists.
            int firstFlag = constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 166)).getInt(null);
            int secondFlag = constantsClass.getDeclaredField(ByteStringDecoder.decode(new byte[]{}, 191)).getInt(null);

            Object builder = builderConstructor.newInstance(StringDecoder.decode(new byte[]{}, 45), firstFlag | secondFlag);

            // Calls a builder method taking a String array with two static String constants; the
            // array is wrapped in Object[] so invoke passes it as one argument instead of
            // spreading it as varargs.
            builderClass.getMethod(StringDecoder.decode(new byte[]{}, 168), String[].class)
                    .invoke(
                            builder,
                            new Object[]{new String[]{
                                    (java.lang.String) constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 159)).get(null),
                                    (java.lang.String) constantsClass.getDeclaredField(ByteStringDecoder.decode(new byte[]{}, 6)).get(null)}});

            builderClass.getMethod(ByteStringDecoder.decode(new byte[]{}, 201), String[].class).invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(ByteStringDecoder.decode(new byte[]{}, 202)).get(null)}});

            // A no-argument builder method produces the parameter object given to the generator
            // below.
            Object obj = builderClass.getMethod(StringDecoder.decode(new byte[]{}, 32)).invoke(builder);
            Class factoryClass = Class.forName(ByteStringDecoder.decode(new byte[]{}, 17));
            if (factoryClass != null) {
                // A static factory method taking two strings returns the KeyPairGenerator, which
                // receives the parameter object through a method taking AlgorithmParameterSpec;
                // generateKeyPair runs last, after that setup.
                KeyPairGenerator kpg = (KeyPairGenerator) factoryClass
                        .getMethod(StringDecoder.decode(new byte[]{}, 19), String.class, String.class)
                        .invoke(null, ByteStringDecoder.decode(new byte[]{}, 90),
                                StringDecoder.decode(new byte[]{}, 82));
                factoryClass.getMethod(ByteStringDecoder.decode(new byte[]{}, 66), AlgorithmParameterSpec.class).invoke(kpg, obj);
                kpg.generateKeyPair();
            }
        }
    }
}
