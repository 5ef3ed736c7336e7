// Part of the stand-in for Facebook Audience Network (com.facebook.ads), which no registry
// serves: the switch that makes loads fail, and the answer every load gets.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdSettings {

    /**
     * The next this many loads fail with "No fill": a test sets it, each failed load counts it
     * down.
     */
    public static int failNextLoads;

    /**
     * Answers a load on the main thread after the caller returns: failed while failNextLoads asks
     * for it, loaded otherwise.
     */
    static void answer(Runnable loaded, Runnable failed) {
        boolean fail = failNextLoads > 0;
        if (fail) {
            failNextLoads--;
        }
        new Handler(Looper.getMainLooper()).post(fail ? failed : loaded);
    }
}
