/*
 * Prefixes every tag with "OneTrack-" and writes to android.util.Log. Debug and info output needs
 * any one of four public static flags to be true, while warn and error always log. Each short name
 * or alias (d, log, i, w, logWarn, e, logError) routes to the three-argument debug, info, warn or
 * error.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * 日志工具：调试日志只在调试开关打开时输出，警告与错误总是输出
 */
public class Logger {
    private static final String TAG_PREFIX = "OneTrack-";

    /**
     * Any one of these four flags turns on verbose output; OneTrack.setDebugMode writes only
     * debugMode.
     */
    public static boolean DEBUG = false;
    public static boolean debugEnabled = false;
    public static boolean debugMode = false;
    public static boolean isDebug = false;

    private static boolean verbose() {
        // Example: debugMode true with the other three false still returns true.
        return DEBUG || debugEnabled || debugMode || isDebug;
    }

    public static String formatTag(String tag) {
        // Example: tag "Store" becomes "OneTrack-Store".
        return TAG_PREFIX + tag;
    }

    public static String createTag(String tag) {
        return formatTag(tag);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (verbose()) {
            Log.d(formatTag(tag), msg, tr);
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (verbose()) {
            Log.i(formatTag(tag), msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        warn(tag, msg, tr);
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(formatTag(tag), msg, tr);
    }

    public static void e(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(formatTag(tag), msg, tr);
    }
}
