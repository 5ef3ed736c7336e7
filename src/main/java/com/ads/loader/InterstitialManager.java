/*
 * Keeps one Facebook and one AdMob interstitial preloaded and shows whichever is ready, Facebook
 * first. load() creates both, creating the Facebook one only when
 * FeatureFlags.isFacebookAdsEnabled allows it, and starts their requests. The listeners then
 * update four flags that show() reads. A dismissed or closed ad is reloaded at once, while a
 * failed load is retried only on the next show() call. Nothing is reported to callers; outcomes go
 * to Logger only.
 */
package com.ads.loader;

import android.content.Context;

import com.ads.sdk.util.FeatureFlags;
import com.common.log.Logger;

public class InterstitialManager {

    /**
     * Stays null until load() runs with Facebook enabled, which is why show() and destroy() check
     * it for null.
     */
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * The loaded flags are set in onAdLoaded and cleared when the shown ad is dismissed or closed.
     * The failed flags are set on load errors and cleared by show() just before it retries.
     */
    private boolean fbLoaded;
    private boolean adMobLoaded;
    private boolean fbFailed;
    private boolean adMobFailed;

    /**
     * Reassigned from the feature flag on every load() call; only load() reads it.
     */
    private boolean enabled = true;

    /**
     * load() does not reset the four flags. With Facebook disabled, fbInterstitial keeps whatever
     * value it already held.
     */
    public void load(Context context, String fbAdUnit, String adMobAdUnit) {
        enabled = FeatureFlags.isFacebookAdsEnabled(context);
        if (enabled) {
            fbInterstitial = new com.facebook.ads.InterstitialAd(context.getApplicationContext(), fbAdUnit);
            fbInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    Logger.log("fb onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    // Reload once the shown interstitial is dismissed.
                    fbLoaded = false;
                    // fbLoaded is cleared before reloading, so show() skips this ad until onAdLoaded
                    // sets the flag again.
                    fbInterstitial.loadAd();
                    Logger.log("fb onInterstitialDismissed");
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    fbFailed = true;
                    Logger.log("fb onError " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    fbLoaded = true;
                    Logger.log("fb onAdLoaded");
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }
            });

            // The request starts after the listener is set, so onAdLoaded or onError reaches this
            // manager.
            fbInterstitial.loadAd();
        }

        // The AdMob interstitial is created whatever the Facebook flag says, so it is the fallback
        // when Facebook is off.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context.getApplicationContext());

        adMobInterstitial.setAdUnitId(adMobAdUnit);
        // Create ad request.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // Begin loading your interstitial.
        adMobInterstitial.loadAd(adRequest);
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // adMobLoaded is cleared before reloading, so show() skips this ad until onAdLoaded
                // sets it again.
                adMobLoaded = false;
                // A fresh request follows each close, so the next show() can use AdMob once
                // onAdLoaded fires again.
                adMobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                Logger.log("admob onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failure only sets the flag; the retry happens inside show().
                adMobFailed = true;
                Logger.log("admob error code  = " + i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adMobLoaded = true;
                Logger.log("admob onAdLoaded");
            }
        });

    }

    /**
     * Worked case: Facebook failed and AdMob is loaded. fbLoaded is false, so AdMob is shown, and
     * in the same call Facebook is reloaded because fbFailed was true.
     */
    public void show() {

        // Facebook first; otherwise AdMob, and retry whichever failed to load.
        if (fbInterstitial != null && fbLoaded) {
            // fbLoaded stays true after showing until onInterstitialDismissed fires. Retries below
            // run only when Facebook was not shown.
            fbInterstitial.show();
        } else {
            if (adMobInterstitial != null && adMobLoaded) {
                // adMobLoaded stays true after showing until onAdClosed fires.
                adMobInterstitial.show();
            }

            // Each failed flag is cleared before its retry, so a new failure from that retry sets
            // it again for a later show().
            if (fbFailed) {
                fbFailed = false;
                if (fbInterstitial != null) {
                    fbInterstitial.loadAd();
                }
            }

            if (adMobFailed) {
                adMobFailed = false;
                if (adMobInterstitial != null) {
                    adMobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                }
            }
        }
    }

    /**
     * Destroys the Facebook interstitial.
     */
    public void destroy() {
        // Only the Facebook ad is destroyed, and the field keeps its reference. The AdMob
        // interstitial and all four flags are left as they are.
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
    }

}
