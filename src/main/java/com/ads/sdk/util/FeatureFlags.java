package com.ads.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Random;

/**
 * Switches of the ad library.
 */
public class FeatureFlags {

    /**
     * Facebook's app, which Facebook ads need on the device to be served.
     */
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private static final Random random = new Random();

    /**
     * Whether Facebook ads are used: true when the Facebook app is installed, otherwise AdMob is
     * used.
     */
    public static boolean isFacebookAdsEnabled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True in percent out of 100 calls, drawn at random.
     */
    public static boolean chance(int percent) {
        return random.nextInt(100) < percent;
    }
}
