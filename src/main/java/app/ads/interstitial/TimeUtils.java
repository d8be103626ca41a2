/*
 * Millisecond unit constants and an expiry test against the current clock.
 */
package app.ads.interstitial;

public final class TimeUtils {
    public static int MILLIS_PER_SECOND = 1000;
    public static int MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60;
    public static int MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
    public static int MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;

    public static boolean isExpired(long millis, long duration) {
        // The absolute difference makes a timestamp 5000 ms in the future count as expired for a
        // 3000 ms duration; a difference equal to duration is not expired.
        return Math.abs(System.currentTimeMillis() - millis) > duration;
    }
}
