/*
 * Static shortcuts over android.util.Log. log, print and debug write at debug level, while
 * printError and error write at error level. The array forms add Arrays.toString of the arguments
 * after the message.
 */
package com.bratetix.commonapp.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Debug lines in the log under the tag "DebugLog" (or the tag given).
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    public static void printArgs(String msg, Object[] args) {
        // With msg "x=" and args {1, 2} this logs "x=[1, 2]".
        Log.d(TAG, msg + Arrays.toString(args));
    }

    public static void debug(String tag, Object[] args) {
        // Uses the tag given, not TAG, and logs only the bracketed arguments.
        Log.d(tag, Arrays.toString(args));
    }

    public static void printError(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
