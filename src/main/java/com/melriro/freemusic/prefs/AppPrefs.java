/*
 * Reads and writes one boolean in the private "player" preferences file. Both methods open the
 * file on each call, so this class keeps no state of its own.
 */
package com.melriro.freemusic.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the user asked not to see the screen-off warning again.
 */
public class AppPrefs {
    private static final String PREFS_NAME = "player";
    private static final String WARNING_DISMISSED_KEY = "warning_dismissed";

    public static boolean isWarningDismissed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns false until setWarningDismissed has stored a value, so the warning shows on
        // first use.
        return prefs.getBoolean(WARNING_DISMISSED_KEY, false);
    }

    public static void setWarningDismissed(Context context, boolean dismissed) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but isWarningDismissed sees the new value at
        // once.
        prefs.edit().putBoolean(WARNING_DISMISSED_KEY, dismissed).apply();
    }
}
