/*
 * Writes each message to the Android debug log under the tag "DebugLog".
 */
package com.debug.log;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
