/*
 * Static logging helpers built on android.util.Log, gated by logLevel. Each entry point first
 * builds a decorated tag from the prefix, the caller's tag and the current thread, then writes the
 * message. Debug output needs logLevel of at least 3, while errors are written whenever logLevel
 * is 0 or more. Plain messages go through printChunked, which splits long text into 3000-character
 * pieces. logException writes the stack trace in a single Log.e call after masking IP addresses.
 */
package app.landing.intent;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;

public class Logger {
    public static String logPrefix = StringDecoder.decode(new byte[]{}, 105);
    /**
     * Minimum level for output: errors are logged from 0, debug messages from 3.
     */
    public static int logLevel = 1;
    /**
     * Captured once when the class loads and compared against the calling thread's id in
     * buildMessage.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();

    public static String buildMessage(String tag) {
        StringBuilder sb = new StringBuilder();
        String threadName;
        // The main thread gets a fixed label instead of its thread name.
        if (mainThreadId == Thread.currentThread().getId()) {
            threadName = SecondaryStringDecoder.decode(new byte[]{}, 241);
        } else {
            // A thread with an empty name is identified by its numeric id instead.
            threadName = TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        }
        sb.append(logPrefix).append(StringDecoder.decode(new byte[]{}, 100)).append(tag).append(SecondaryStringDecoder.decode(new byte[]{}, 145));
        if (!TextUtils.isEmpty(null)) {
            sb.append((String) null).append(SecondaryStringDecoder.decode(new byte[]{}, 27));
        }
        if (!TextUtils.isEmpty(null)) {
            sb.append(SecondaryStringDecoder.decode(new byte[]{}, 108)).append((String) null).append(StringDecoder.decode(new byte[]{}, 5)).append(SecondaryStringDecoder.decode(new byte[]{}, 142));
        }
        sb.append(StringDecoder.decode(new byte[]{}, 78)).append(threadName).append(SecondaryStringDecoder.decode(new byte[]{}, 43));
        return sb.toString();
    }

    public static void logDebug(String tag, String msg) {
        // The default logLevel is 1, so debug output stays off unless logLevel is raised to 3 or
        // more.
        if (logLevel >= 3) {
            printChunked(buildMessage(tag), msg, 3);
        }
    }

    public static void logException(String tag, String message, Throwable t) {
        if (logLevel < 0) return;
        tag = buildMessage(tag);
        String stackTraceString = Log.getStackTraceString(t);
        // Any text in the stack trace that matches the IP address pattern is replaced with a fixed
        // string before it is logged.
        String ipHidden = Patterns.IP_ADDRESS.matcher(stackTraceString).replaceAll(SecondaryStringDecoder.decode(new byte[]{}, 72));
        Log.e(tag, message + StringDecoder.decode(new byte[]{}, 64) + ipHidden);
    }


    public static void logErrorMessage(String tag, String message) {
        if (logLevel < 0) return;
        tag = buildMessage(tag);
        // Level 0 routes every chunk to Log.e.
        printChunked(tag, message, 0);
    }


    /**
     * Logs the message in chunks of 3000 characters at the given level
     * (0 error, 1 warn, 2 info, 3 debug, 4 verbose).
     */
    public static void printChunked(String tag, String message, int level) {
        if (TextUtils.isEmpty(message)) return;
        // For a 6500-character message, chunkCount is 2, and the loop logs the ranges 0–3000,
        // 3000–6000 and 6000–6500.
        int chunkCount = message.length() / 3000;
        for (int i = 0; i <= chunkCount; i++) {
            int max = 3000 * (i + 1);
            if (max >= message.length()) {
                // When the length is an exact multiple of 3000, for example 6000, the last pass (i
                // = 2) starts at the end of the message and is skipped.
                if (3000 * i >= message.length()) {
                    // nothing left for this chunk
                    continue;
                }
                String Substring = message.substring(3000 * i, message.length());
                // A level outside 0–4 matches no case, so nothing is logged.
                switch (level) {
                    case 4:
                         Log.v(tag, Substring);
                        break;
                    case 3:
                         Log.d(tag, Substring);
                        break;
                    case 2:
                         Log.i(tag, Substring);
                        break;
                    case 1:
                         Log.w(tag, Substring);
                        break;
                    case 0:
                         Log.e(tag, Substring);
                }

            } else {
                // Full 3000-character chunk; only the final chunk can be shorter.
                String Substring = message.substring(3000 * i, max);
                switch (level) {
                    case 4:
                         Log.v(tag, Substring);
                        break;
                    case 3:
                         Log.d(tag, Substring);
                        break;
                    case 2:
                         Log.i(tag, Substring);
                        break;
                    case 1:
                         Log.w(tag, Substring);
                        break;
                    case 0:
                         Log.e(tag, Substring);
                }
            }
        }
    }

    public static void logDebugParts(String tag, Object... parts) {
        // Returning before the loop means no part's toString is called while debug logging is off.
        if (logLevel < 3) return ;
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            // Null parts are dropped, not written as "null".
            if (p != null) {
                sb.append(p.toString());
            }
        }
        logDebug(tag, sb.toString());
    }


}
