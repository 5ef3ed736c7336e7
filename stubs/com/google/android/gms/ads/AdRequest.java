// Stands in for AdMob's AdRequest (com.google.android.gms.ads), which no registry serves.
// Every load of this stand-in is answered through answer() below.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /**
     * Error code of a load that found no ad.
     */
    static final int ERROR_CODE_NO_FILL = 3;

    /**
     * The next this many loads fail with ERROR_CODE_NO_FILL: a test sets it, each failed load
     * counts it down.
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

    /**
     * Opaque colour of the placeholder images of an ad unit.
     */
    static int colorOf(String adUnitId) {
        return 0xFF000000 | (String.valueOf(adUnitId).hashCode() & 0xFFFFFF);
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
