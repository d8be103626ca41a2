// Stand-in for the ad aggregator behind the game's ad API (outside code): its log.
package celb.utils;

import android.util.Log;

public final class MLog {
    private MLog() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
