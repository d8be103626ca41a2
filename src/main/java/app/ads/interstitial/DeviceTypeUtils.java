/*
 * Gathers device-related values: settings read by reflection through the context's
 * ContentResolver, identifier strings handed off to ReflectedIdProvider, and a device-type label
 * picked from static flags in DeviceUtils. Both reflective queries swallow every exception and
 * fall back to false or an empty string, so callers never see a failure.
 */
package app.ads.interstitial;

import android.content.ContentResolver;
import android.content.Context;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;
import app.device.ReflectedIdProvider;

import java.util.Arrays;
import java.util.HashSet;

public final class DeviceTypeUtils {

    /**
     * Loads a class by name and calls its static method that takes a ContentResolver, using invoke
     * with a null receiver. Only a Boolean result is unwrapped; a missing class or method, a
     * thrown exception or any other return type leaves false.
     */
    public static boolean queryBooleanSetting(Context context) {
        boolean result = false;
        try {
            Class clazz = Class.forName(StringDecoder.decode(new byte[]{}, 161));
            Object value = clazz.getDeclaredMethod(
                ByteStringDecoder.decode(new byte[]{}, 68), ContentResolver.class)
                .invoke(null, context.getContentResolver());
            if (value instanceof Boolean) {
                result = ((Boolean) value).booleanValue();
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The flags are checked in a fixed order, so the first one set wins. For example, if both
     * isPrimaryFlag and isSecondaryFlag are true, the first label is returned. isQuaternaryFlag
     * plays no part here, and when none of the three is set the last label is returned.
     */
    public static String getDeviceType() {
        if (isPrimaryFlag()) {
            return StringDecoder.decode(new byte[]{}, 26);
        }
        if (isSecondaryFlag()) {
            return StringDecoder.decode(new byte[]{}, 246);
        }
        if (isTertiaryFlag()) {
            return StringDecoder.decode(new byte[]{}, 205);
        }
        return StringDecoder.decode(new byte[]{}, 72);
    }

    /**
     * Each of these four flag methods reads a static field of DeviceUtils at call time, so its
     * result follows whatever DeviceUtils currently holds.
     */
    public static boolean isPrimaryFlag() {
        return DeviceUtils.isReleaseBuild;
    }

    public static boolean isSecondaryFlag() {
        return DeviceUtils.isCustomRom;
    }

    public static boolean isTertiaryFlag() {
        return DeviceUtils.isDevBuild;
    }

    public static boolean isQuaternaryFlag() {
        return DeviceUtils.isVendorCustomized;
    }

    /**
     * The provider letters do not follow ReflectedIdProvider's method order: C maps to the primary
     * id, B to the secondary and A to the tertiary.
     */
    public static String getCodeFromProviderC(Context context) {
        return ReflectedIdProvider.getPrimaryId(context);
    }

    /**
     * Uses the same reflective pattern as queryBooleanSetting but accepts only a String result.
     * Any failure or non-String value returns the empty string, so callers cannot tell a failure
     * apart from a stored empty value.
     */
    public static String queryStringSetting(Context context) {
        String result = "";
        try {
            Class clazz = Class.forName(ByteStringDecoder.decode(new byte[]{}, 120));
            Object value = clazz.getDeclaredMethod(
                StringDecoder.decode(new byte[]{}, 26), ContentResolver.class)
                .invoke(null, context.getContentResolver());
            if (value instanceof String) {
                result = (String) value;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static String getCodeFromProviderA(Context context) {
        return ReflectedIdProvider.getTertiaryId(context);
    }

    public static String getCodeFromProviderB(Context context) {
        return ReflectedIdProvider.getSecondaryId(context);
    }

    static {
        String[] entries = new String[28];
        entries[0] = StringDecoder.decode(new byte[]{}, 164);
        entries[1] = ByteStringDecoder.decode(new byte[]{}, 180);
        entries[2] = StringDecoder.decode(new byte[]{}, 204);
        entries[3] = ByteStringDecoder.decode(new byte[]{}, 210);
        entries[4] = StringDecoder.decode(new byte[]{}, 197);
        entries[5] = ByteStringDecoder.decode(new byte[]{}, 99);
        entries[6] = ByteStringDecoder.decode(new byte[]{}, 72);
        entries[7] = StringDecoder.decode(new byte[]{}, 165);
        entries[8] = StringDecoder.decode(new byte[]{}, 205);
        entries[9] = StringDecoder.decode(new byte[]{}, 232);
        entries[10] = ByteStringDecoder.decode(new byte[]{}, 182);
        entries[11] = StringDecoder.decode(new byte[]{}, 95);
        entries[12] = ByteStringDecoder.decode(new byte[]{}, 182);
        entries[13] = StringDecoder.decode(new byte[]{}, 12);
        entries[14] = ByteStringDecoder.decode(new byte[]{}, 181);
        entries[15] = ByteStringDecoder.decode(new byte[]{}, 68);
        entries[16] = StringDecoder.decode(new byte[]{}, 229);
        entries[17] = ByteStringDecoder.decode(new byte[]{}, 75);
        entries[18] = ByteStringDecoder.decode(new byte[]{}, 31);
        entries[19] = ByteStringDecoder.decode(new byte[]{}, 228);
        entries[20] = ByteStringDecoder.decode(new byte[]{}, 58);
        entries[21] = StringDecoder.decode(new byte[]{}, 161);
        entries[22] = ByteStringDecoder.decode(new byte[]{}, 240);
        entries[23] = StringDecoder.decode(new byte[]{}, 243);
        entries[24] = StringDecoder.decode(new byte[]{}, 168);
        entries[25] = StringDecoder.decode(new byte[]{}, 160);
        entries[26] = ByteStringDecoder.decode(new byte[]{}, 48);
        entries[27] = StringDecoder.decode(new byte[]{}, 63);
        new HashSet<>(Arrays.asList(entries));
    }
}
