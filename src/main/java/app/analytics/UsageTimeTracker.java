/*
 * Accumulates usage time in whole seconds from the elapsed-realtime clock. startTiming records a
 * starting tick. Each accumulateTime or flushTime call then adds the seconds since the last tick
 * to the session and total counters. It also adds them to the day counter when the stored date is
 * today, and to the recent counter when the stored timestamp is under 24 hours old, saving the
 * changed counters to PrefsStore. Until startTiming runs, lastTickMillis is 0 and accumulation
 * does nothing.
 */
package app.analytics;

import com.device.DeviceInfoHelper;

import app.assets.util.PrefsStore;
import app.security.strings.codec.decoder.SecondaryStringDecoder;
import app.security.strings.codec.decoder.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsageTimeTracker {
    public long sessionSeconds;
    public long lastTickMillis;
    public long totalSeconds;
    public long daySeconds;
    public long recentSeconds;

    public final String todayDateString() {
        // Locale.CHINA fixes the output format regardless of the device locale.
        return new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 78), Locale.CHINA)
                .format(new Date(System.currentTimeMillis()));
    }

    public void onStart() {

    }

    public void startTiming() {
        lastTickMillis = DeviceInfoHelper.getElapsedRealtime();
    }

    public boolean isRecentlyActive() {
        long cachedTime = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 49), 0L);
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - cachedTime;
        // 86400000 ms is 24 hours. A stored time in the future, equal to now, or older than a day
        // gives false, and so does the default of 0.
        return timeDiff > 0 && timeDiff <= 86400000L;
    }

    public boolean isToday() {
        String dateString = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 149), "");
        String currentDate = todayDateString();
        return dateString.equals(currentDate);
    }

    public void flushTime() {
        accumulateTime();
    }

    public void accumulateTime() {
        if (lastTickMillis > 0) {
            long currentElapsed = DeviceInfoHelper.getElapsedRealtime();
            // Integer division drops the fraction, so 2500 ms adds 2 seconds and 900 ms adds
            // nothing.
            long timeDiffSeconds = (currentElapsed - lastTickMillis) / 1000L;
            if (timeDiffSeconds > 0) {
                // totalSeconds is only kept in memory; of the counters, only session, day and
                // recent are saved.
                totalSeconds += timeDiffSeconds;
                sessionSeconds += timeDiffSeconds;
                PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 42), sessionSeconds);
                if (isToday()) {
                    daySeconds += timeDiffSeconds;
                    PrefsStore.putLong(SecondaryStringDecoder.decode(new byte[]{}, 95), daySeconds);
                }
                if (isRecentlyActive()) {
                    recentSeconds += timeDiffSeconds;
                    PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 201), recentSeconds);
                }
            }
            // The tick is reset even when less than a second passed. A series of calls 700 ms
            // apart therefore adds 0 each time.
            lastTickMillis = DeviceInfoHelper.getElapsedRealtime();
        }
    }

    public void onStop() {
    }

}
