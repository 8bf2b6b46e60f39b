package com.android.third.util;

import android.util.Log;

/**
 * Stand-in for the private helper library's debug logger: writes the message to logcat at debug
 * level under one fixed tag.
 */
public class DebugUtil {

    private static final String TAG = "DebugUtil";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
