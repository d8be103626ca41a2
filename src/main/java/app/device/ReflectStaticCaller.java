package app.device;

import app.ads.interstitial.Logger;

import codec.ByteStringDecoder;
import codec.StringDecoder;

public final class ReflectStaticCaller {
    public static String invoke(String arg) {
        return invokeWithArgs(arg, "");
    }

    // Calls a static (String, String) -> String method found by reflection; falls back to the default on failure.
    public static String invokeWithArgs(String arg, String defaultValue) {
        String className = StringDecoder.decode(new byte[]{}, 100);
        try {
            Class<?> cls = Class.forName(className);
            return (String) cls.getMethod(ByteStringDecoder.decode(new byte[]{}, 38), String.class, String.class).invoke(null, arg, defaultValue);
        } catch (Exception exception) {
            Logger.error(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 26), exception);
        }
        return defaultValue;
    }
}
