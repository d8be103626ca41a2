// Stand-in for the ad aggregator behind the game's ad API (outside code): its constants.
package celb.utils;

public final class Constants {
    /** Disk-cache key under which the aggregator marks that ad keys were taken. */
    public static final String Keys = "Keys";

    private Constants() {
    }
}
