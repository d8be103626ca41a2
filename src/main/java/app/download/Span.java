/*
 * Mutable holder of a start and an end value plus an enabled flag that defaults to true, used as
 * the value type in DownloadMonitor's listeners map.
 */
package app.download;

import sdk.strings.EncodedStrings;
import sdk.strings.PackedStrings;

/**
 *  a span, value object used by
 *  DownloadMonitor
 */
public class Span {
    public boolean enabled = true;
    public int start;
    public int end;

    public Span(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Prints end, enabled and start in that order, each after a decoded label, and closes with a
     * brace.
     */
    @Override
    public String toString() {
        return PackedStrings.decode(new byte[]{}, 50) +
                end + EncodedStrings.decode(new byte[]{}, 247) + enabled +
                EncodedStrings.decode(new byte[]{}, 61) + start +
                "}";
    }
}
