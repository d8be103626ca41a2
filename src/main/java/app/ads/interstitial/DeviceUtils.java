/*
 * Computes a set of device flags once, when the class is first loaded, by comparing Build fields
 * and values returned by ReflectStaticCaller against decoded strings; isCustomRomDetected repeats
 * its check on every call instead of caching a result.
 */
package app.ads.interstitial;

import android.os.Build;
import android.text.TextUtils;

import app.device.ReflectStaticCaller;
import app.strings.decoder.ByteStringDecoder;
import app.strings.decoder.StringDecoder;

public class DeviceUtils extends Build {

    public static final boolean isDevBuild;
    public static final boolean isReleaseBuild;
    public static final boolean isCustomRom;
    public static final boolean isVendorCustomized;

    static {
        // Extending Build lets VERSION and TYPE resolve unqualified; the emptiness check keeps
        // matches from running on a null or empty INCREMENTAL.
        isDevBuild = !TextUtils.isEmpty(VERSION.INCREMENTAL) && VERSION.INCREMENTAL.matches(StringDecoder.decode(new byte[]{}, 191));
        // Must follow isDevBuild, which it reads, so a matching TYPE still yields false on a dev
        // build.
        isReleaseBuild = ByteStringDecoder.decode(new byte[]{}, 207).equals(Build.TYPE) && !isDevBuild;
        // True when either of the two looked-up values ends with its own decoded suffix.
        isCustomRom = (ReflectStaticCaller.invokeWithArgs(ByteStringDecoder.decode(new byte[]{}, 156), "").endsWith(StringDecoder.decode(new byte[]{}, 30)) ||
                ReflectStaticCaller.invokeWithArgs(ByteStringDecoder.decode(new byte[]{}, 53), "").endsWith(StringDecoder.decode(new byte[]{}, 207)));
        String property = ReflectStaticCaller.invoke(StringDecoder.decode(new byte[]{}, 119));
        StringDecoder.decode(new byte[]{}, 100).equals(property);
        isVendorCustomized = ReflectStaticCaller.invokeWithArgs(StringDecoder.decode(new byte[]{}, 109), "").contains(ByteStringDecoder.decode(new byte[]{}, 33));

        isCustomRomDetected();
    }

    public static boolean isCustomRomDetected() {
        return ReflectStaticCaller.invoke(ByteStringDecoder.decode(new byte[]{}, 194)).contains(StringDecoder.decode(new byte[]{}, 46));
    }

}
