package com.ads.loader;

import android.content.Context;

/**
 * Loads a Facebook interstitial and shows it from onAdLoaded. Every callback reports isFacebook as true.
 */
public class FacebookInterstitialLoader extends BaseLoader {

    private com.facebook.ads.InterstitialAd interstitial;

    public void loadAd(final Context context, final AdCallback callback, String adUnitId) {

        interstitial = new com.facebook.ads.InterstitialAd(context.getApplicationContext(), adUnitId);
        interstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                callback.onAdFailed(true, adError.getErrorMessage());
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

            }

            // The null check makes a load that finishes after destroy() neither show nor report.
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Show the interstitial as soon as it has loaded.
                if (interstitial != null) {
                    // If show() throws, the trace is printed and onAdLoaded is skipped. The callback
                    // then hears neither success nor error.
                    try {
                        interstitial.show();
                        callback.onAdLoaded(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                callback.onAdClicked(true);
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });

        interstitial.loadAd();

    }

    /**
     * Destroys the ad before dropping it. A second call does nothing.
     */
    public void destroy() {
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }
}
