// Stands in for Umeng analytics' MobclickAgent (com.umeng.analytics), which no registry serves:
// the pages it is told of are written to the log.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /**
     * Records that the named page was shown.
     */
    public static void onPageStart(String page) {
        Log.i(TAG, "page " + page);
    }

    /**
     * Records that the named page was left.
     */
    public static void onPageEnd(String page) {
        Log.i(TAG, "page " + page);
    }
}
