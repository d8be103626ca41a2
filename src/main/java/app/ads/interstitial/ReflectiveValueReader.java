package app.ads.interstitial;

import android.content.Context;

import strings.codec.ByteStringDecoder;

public class ReflectiveValueReader {
    // Calls a static String method taking a Context on a class looked up by name; null if the lookup or the call fails
    public static String readValue(Context context) {
        String str = ByteStringDecoder.decode(new byte[]{}, 18);
        Class cls;
        try {
            cls = Class.forName(str);
        } catch (Exception unused) {
            return null;
        }
        str = ByteStringDecoder.decode(new byte[]{}, 104);
        String obj;
        try {
            obj = (String) cls.getMethod(str, new Class[]{Context.class}).invoke(null, new Object[]{context});
        } catch (Exception unused) {
            return null;
        }
        String tag = ByteStringDecoder.decode(new byte[]{}, 81);
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(ByteStringDecoder.decode(new byte[]{}, 214));
            stringBuilder.append(obj);
            Logger.debug(tag, stringBuilder.toString());
        } catch (Exception unused) {
        }
        return obj;
    }
}
