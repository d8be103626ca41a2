/*
 * Stores and reads one on/off switch as a string in a PrefsStore held in a public static field.
 * Whichever of isEnabled or setEnabled runs first creates the store lazily.
 */
package app.ads.interstitial;

import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.ByteStringDecoder;

public final class ConfigSwitches {
    public static PrefsStore prefs;

    public static boolean isEnabled() {
        if (prefs == null) {
            prefs = new PrefsStore(
                StringDecoder.decode(new byte[]{}, 34));
        }
        // True only when the value from getString, called with a fixed second argument, equals a
        // fixed string. TextUtils.equals also treats two nulls as equal and never throws on null.
        if (TextUtils.equals(prefs.getString(
                ByteStringDecoder.decode(new byte[]{}, 188),
                ByteStringDecoder.decode(new byte[]{}, 139)),
                StringDecoder.decode(new byte[]{}, 62))) {
            return true;
        }
        return false;
    }

    /**
     * A true testMode returns at once, so the preference store is neither created nor read.
     */
    public static boolean isEnabledWithOverride(boolean testMode) {
        if (testMode) {
            return true;
        }
        return isEnabled();
    }

    public static void setEnabled(boolean enabled) {
        if (prefs == null) {
            prefs = new PrefsStore(
                StringDecoder.decode(new byte[]{}, 38));
        }
        prefs.putString(ByteStringDecoder.decode(new byte[]{}, 40),
                enabled ? ByteStringDecoder.decode(new byte[]{}, 84)
                        : ByteStringDecoder.decode(new byte[]{}, 105));
    }
}
