/*
 * Static helpers that write the tag library's messages to the Android log under one tag, at info,
 * error or debug level.
 */
package com.b.b;

import android.util.Log;

/**
 * Log output of the tag library.
 */
public class NfcLog {
    private static final String TAG = "NfcLog";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
