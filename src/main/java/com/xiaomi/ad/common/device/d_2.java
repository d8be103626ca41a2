/*
 * Reflectively loads a class by decoded name once, at class load, and keeps the class in b, a new
 * instance in a and one Context-taking method in c. a(Context) invokes c on that instance and
 * returns its string result, or null when setup or the call failed.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;

import app.base.text.codec.strings.ByteStringDecoder;
import app.base.text.codec.strings.StringDecoder;

import java.lang.reflect.Method;

public class d_2 {
    public static Object a = null;
    public static Method c = null;
    public static Class<?> b = null;

    static {
        try {
            Method method;
            Class<?> cls = b = Class.forName(StringDecoder.decode(new byte[]{}, 245));
            a = cls.newInstance();
            // Every lookup must succeed; only the id method is kept.
            method = cls.getMethod(StringDecoder.decode(new byte[]{}, 160), Context.class);
            // getMethod throws rather than returning null, so a missing method jumps to the catch;
            // a and b stay set, and c is set only if its own lookup succeeded.
            method = (c = b.getMethod(StringDecoder.decode(new byte[]{}, 151), Context.class)) != null ? b.getMethod(StringDecoder.decode(new byte[]{}, 149), Context.class) : method;
            method = method != null ? b.getMethod(StringDecoder.decode(new byte[]{}, 97), Context.class) : method;
        } catch (Exception e) {
            MLog.e(StringDecoder.decode(new byte[]{}, 103), ByteStringDecoder.decode(new byte[]{}, 175), e);
        }
    }

    public static String a(Context context, Method methodToInvoke) {
        String res = null;
        // Skips the call when setup left a or the method null; a failed invocation or a non-String
        // result is logged and also yields null.
        if (!(a == null || methodToInvoke == null)) {
            try {
                Object res2 = methodToInvoke.invoke(a, new Object[]{context});
                if (res2 != null) {
                    res = (String) res2;
                }
            } catch (Exception e2) {
                MLog.e(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 147), e2);
            }
        }
        return res;
    }

    public static String a(Context context) {
        return a(context, c);
    }
}
