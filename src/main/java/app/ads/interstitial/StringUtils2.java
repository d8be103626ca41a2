/*
 * Null-tolerant string helpers that treat null the same as the empty string, used by callers such
 * as HashUtils.hash.
 */
package app.ads.interstitial;

public final class StringUtils2 {

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }
}
