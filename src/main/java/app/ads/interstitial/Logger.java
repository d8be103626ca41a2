/*
 * Writes tagged messages to Android's Log, gating each call on the shared logLevel threshold and
 * building a tag that carries a global prefix, optional extra and user tags, and the calling
 * thread. Plain-text calls go through printChunked, which splits long messages into 3000-character
 * pieces, while calls with a Throwable log once through formatMessage. logPrefix, extraTag and
 * userTag are static and shared by every caller, so changing one affects every later prefix.
 */
package app.ads.interstitial;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import java.util.IllegalFormatException;

import app.strings.decoder.ByteStringDecoder;
import app.strings.decoder.StringDecoder;

public class Logger {
    /**
     * A call logs only when logLevel is at least its level; the default 1 lets error and warn
     * through and blocks info, debug and verbose.
     */
    public static int logLevel = 1;
    public static String logPrefix = StringDecoder.decode(new byte[]{}, 214);
    public static String extraTag;// Extra tag appended to the log prefix
    /**
     * Volatile so a value set on one thread is seen by buildPrefix on others; extraTag has no such
     * guarantee.
     */
    public static volatile String userTag;
    /**
     * Captured at class load and compared with the current thread id in buildPrefix.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();

    public static void setDebugEnabled(boolean enabled) {
        // 1000 exceeds every LogLevel value, so all levels pass; false restores the default of 1.
        logLevel = enabled ? 1000 : 1;
    }

    // Logs msg in chunks of 3000 chars; methodCode: 0 error, 1 warn, 2 info, 3 debug, 4 verbose
    public static void printChunked(String prefix, String msg, int methodCode) {
        if (TextUtils.isEmpty(msg))
            return;

        int chunkSize = 3000;
        int length = msg.length();
        // The loop runs while a chunk may start at or before the end; for length 7000 it yields
        // 0-3000, 3000-6000 and 6000-7000, while for length 6000 the third pass has start equal to
        // end and the check below skips it.
        for (int i = 0; i * chunkSize <= length; i++) {
            int start = i * chunkSize;
            int end = Math.min(length, (i + 1) * chunkSize);
            if (start < end) {
                String chunk = msg.substring(start, end);
                switch (methodCode) {
                    case 0:
                        Log.e(prefix, chunk);
                        break;
                    case 1:
                        Log.w(prefix, chunk);
                        break;
                    case 2:
                        Log.i(prefix, chunk);
                        break;
                    case 3:
                        Log.d(prefix, chunk);
                        break;
                    case 4:
                        Log.v(prefix, chunk);
                        break;
                    // Any other code drops the chunk silently.
                    default:
                        break;
                }
            }
        }
    }

    public static void warn(String tag, String msg, Throwable t) {
        if (logLevel < LogLevel.LEVEL_WARN)
            return;

        // Variants with a Throwable bypass chunking, so a long message plus trace reaches Log as
        // one entry.
        Log.w(buildPrefix(tag), formatMessage(msg, t));
    }

    public static void warn(String tag, String msg) {
        if (logLevel < LogLevel.LEVEL_WARN)
            return;

        printChunked(buildPrefix(tag), msg, 1);
    }

    public static void info(String msg) {
        info("", msg);
    }

    public static void info(String tag, String msg) {
        if (logLevel < LogLevel.LEVEL_INFO)
            return;

        printChunked(buildPrefix(tag), msg, 2);
    }

    public static void info(String tag, String msg, Throwable t) {
        if (logLevel < LogLevel.LEVEL_INFO)
            return;

        Log.i(buildPrefix(tag), formatMessage(msg, t));
    }

    public static void debug(String tag, String msg) {
        if (logLevel < LogLevel.LEVEL_DEBUG)
            return;

        printChunked(buildPrefix(tag), msg, 3);
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (logLevel < LogLevel.LEVEL_DEBUG)
            return;

        Log.d(buildPrefix(tag), formatMessage(msg, t));
    }

    public static void debug(String tag, Object... args) {
        if (logLevel < LogLevel.LEVEL_DEBUG)
            return;

        if (args == null)
            return;
        // Arguments are joined without separators and null elements are skipped, so debug(t, "a",
        // null, 1) logs "a1".
        StringBuilder msg = new StringBuilder();
        for (Object arg : args) {
            if (arg != null) {
                msg.append(arg.toString());
            }
        }
        debug(tag, msg.toString());
    }

    public static void verbose(String tag, String msg) {
        if (logLevel < LogLevel.LEVEL_VERBOSE)
            return;

        printChunked(buildPrefix(tag), msg, 4);
    }

    // Debug message built from a format and its arguments (the format as it is when they do not fit)
    public static void debugFormat(String format, Object... args) {
        if (logLevel < LogLevel.LEVEL_DEBUG)
            return;

        String msg;
        try {
            msg = String.format(format, args);
        } catch (IllegalFormatException e) {
            msg = format;
        }
        // Uses an empty tag, so the prefix carries only the global, extra, user and thread parts.
        printChunked(buildPrefix(""), msg, 3);
    }

    public static void log(String format, Object... args) {
        debugFormat(format, args);
    }

    public static void format(String format, Object... args) {
        debugFormat(format, args);
    }

    public static void error(String tag, String msg) {
        if (logLevel < LogLevel.LEVEL_ERROR)
            return;

        printChunked(buildPrefix(tag), msg, 0);
    }

    public static void error(String tag, String msg, Throwable t) {
        if (logLevel < LogLevel.LEVEL_ERROR)
            return;

        Log.e(buildPrefix(tag), formatMessage(msg, t));
    }

    // Appends the stack trace with IP addresses masked
    public static String formatMessage(String msg, Throwable t) {
        // Log.getStackTraceString returns an empty string for a null Throwable, leaving only the
        // message and separator.
        return msg + StringDecoder.decode(new byte[]{}, 47) + Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(t)).replaceAll(ByteStringDecoder.decode(new byte[]{}, 238));
    }

    public static String buildPrefix(String tag) {
        // The main thread gets a fixed label; other threads use their name, or their numeric id
        // when the name is empty.
        String thread = mainThreadId == Thread.currentThread().getId() ? ByteStringDecoder.decode(new byte[]{}, 183) : (TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName());

        StringBuilder prefix = new StringBuilder().append(logPrefix)
                .append(ByteStringDecoder.decode(new byte[]{}, 134))
                .append(tag)
                .append(ByteStringDecoder.decode(new byte[]{}, 108));
        // Optional parts are appended only when non-empty, so unset tags leave no separators
        // behind.
        if (!TextUtils.isEmpty(extraTag)) {
            prefix.append(extraTag).append(ByteStringDecoder.decode(new byte[]{}, 178));
        }
        if (!TextUtils.isEmpty(userTag)) {
            prefix.append(ByteStringDecoder.decode(new byte[]{}, 218))
                    .append(userTag)
                    .append(StringDecoder.decode(new byte[]{}, 107))
                    .append(StringDecoder.decode(new byte[]{}, 249));
        }
        prefix.append(StringDecoder.decode(new byte[]{}, 27))
                .append(thread)
                .append(StringDecoder.decode(new byte[]{}, 5));

        return prefix.toString();
    }

    /**
     * Ordered thresholds compared against logLevel; lower values are more severe and pass at lower
     * settings.
     */
    private interface LogLevel {
        int LEVEL_ERROR = 0;
        int LEVEL_WARN = 1;
        int LEVEL_INFO = 2;
        int LEVEL_DEBUG = 3;
        int LEVEL_VERBOSE = 4;
    }
}
