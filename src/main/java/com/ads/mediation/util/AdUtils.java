package com.ads.mediation.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Paces the ads that are requested as a page is browsed.
 */
public class AdUtils {

    /**
     * At most one such ad in this time.
     */
    private static final long MIN_INTERVAL = 10 * 60 * 1000;

    private static final String PREFS = "ads";
    private static final String LAST_LOAD_KEY = "last_load";

    /**
     * True when no ad was allowed within MIN_INTERVAL; a true answer starts a new interval.
     */
    public static boolean canLoadAd(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (now - prefs.getLong(LAST_LOAD_KEY, 0) < MIN_INTERVAL) {
            return false;
        }
        prefs.edit().putLong(LAST_LOAD_KEY, now).apply();
        return true;
    }
}
