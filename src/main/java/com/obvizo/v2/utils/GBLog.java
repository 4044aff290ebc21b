package com.obvizo.v2.utils;

import android.util.Log;

/**
 * Wrapper of android.util.Log: debug, verbose, info and warning messages are written only when
 * DEBUG is on; errors and important messages always are. A null tag is replaced by DEFAULT_TAG.
 */
public final class GBLog {

    /**
     * Debug switch for d/v/i/w.
     */
    public static final boolean DEBUG = true;

    public static final String DEFAULT_TAG = "GB";

    /**
     * logcat cuts lines longer than about 4 KB, so bigString logs in chunks of this size.
     */
    private static final int CHUNK_SIZE = 4000;

    private GBLog() {
    }

    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    private static String msg(String msg) {
        // android.util.Log rejects a null message, so a null is written as the text "null".
        return msg == null ? "null" : msg;
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag(tag), msg(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag(tag), msg(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag(tag), msg(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag(tag), msg(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), msg(msg), t);
    }

    /**
     * Always logged, whatever DEBUG says.
     */
    public static void important(String tag, String msg) {
        // Written at info level even when DEBUG is off.
        Log.i(tag(tag), msg(msg));
    }

    /**
     * Debug-logs a long text in chunks that logcat does not cut.
     */
    public static void bigString(String tag, StringBuilder sb) {
        // A null builder and DEBUG off both log nothing.
        if (!DEBUG || sb == null) {
            return;
        }
        // 9000 characters give three lines: 0-4000, 4000-8000 and 8000-9000. An empty builder logs
        // none.
        for (int start = 0; start < sb.length(); start += CHUNK_SIZE) {
            Log.d(tag(tag), sb.substring(start, Math.min(sb.length(), start + CHUNK_SIZE)));
        }
    }
}
