/*
 * Exposes three id getters that call methods resolved once, in the static initializer, on a
 * provider instance created by reflection. Each getter passes its Context to invokeIdMethod. That
 * method returns the String result, or null when the instance or method is missing, the call
 * throws, or the call returns null. All state lives in public static fields, so a failed
 * initialization leaves later fields null and their getters return null.
 */
package app.device;

import android.content.Context;

import app.ads.interstitial.Logger;

import codec.ByteStringDecoder;
import codec.StringDecoder;

import java.lang.reflect.Method;

public class ReflectedIdProvider {
    public static Method primaryIdMethod;
    public static Class<?> providerClass;
    /**
     * This instance is built with the no-argument constructor. If construction fails it stays
     * null, and every getter then returns null because invokeIdMethod checks it first.
     */
    public static Object providerInstance;
    public static Method secondaryIdMethod;
    public static Method tertiaryIdMethod;

    public static String getPrimaryId(Context context) {
        return invokeIdMethod(context, primaryIdMethod);
    }

    public static String getSecondaryId(Context context) {
        return invokeIdMethod(context, secondaryIdMethod);
    }

    public static String getTertiaryId(Context context) {
        return invokeIdMethod(context, tertiaryIdMethod);
    }

    // Resolves the provider class and its (Context) id methods by reflection.
    static {
        // The lookups run in order inside one try, so an exception stops every step after it. For
        // example, if the second getMethod throws, secondaryIdMethod and tertiaryIdMethod stay
        // null while primaryIdMethod still works.
        try {
            Class<?> cls = Class.forName(ByteStringDecoder.decode(new byte[]{}, 143));
            providerClass = cls;
            providerInstance = cls.newInstance();
            cls = providerClass;
            primaryIdMethod = cls.getMethod(ByteStringDecoder.decode(new byte[]{}, 26), new Class[]{Context.class});
            cls = providerClass;
            secondaryIdMethod = cls.getMethod(ByteStringDecoder.decode(new byte[]{}, 151), new Class[]{Context.class});
            cls = providerClass;
            tertiaryIdMethod = cls.getMethod(StringDecoder.decode(new byte[]{}, 200), new Class[]{Context.class});
            cls = providerClass;
            cls.getMethod(ByteStringDecoder.decode(new byte[]{}, 103), new Class[]{Context.class});
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 56), e);
        }
    }

    public static String invokeIdMethod(Context ctx, Method method) {
        if (providerInstance != null) {
            if (method != null) {
                try {
                    Object obj = method.invoke(providerInstance, new Object[]{ctx});
                    if (obj != null) {
                        return (String) obj;
                    }
                } catch (Exception ex) {
                    // Exceptions from the invoked method, or from the String cast, are logged and
                    // fall through to the null return.
                    Logger.error(ByteStringDecoder.decode(new byte[]{}, 158), ByteStringDecoder.decode(new byte[]{}, 19), ex);
                }
            }
        }
        return null;
    }
}
