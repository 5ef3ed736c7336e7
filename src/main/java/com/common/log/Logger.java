/*
 * Writes each message to the Android debug log under the tag "Logger".
 */
package com.common.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
