package com.ads.loader;

import android.content.Context;

/**
 * Loads a Facebook interstitial and shows it from c. Every callback reports isFacebook as true.
 */
public class FacebookInterstitialLoader extends BaseLoader {

    private com.facebook.ads.InterstitialAd interstitial;

    public void loadAd(final Context context, final AdCallback callback, String adUnitId) {

        interstitial = new com.facebook.ads.InterstitialAd(context.getApplicationContext(), adUnitId);
        interstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void a(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                callback.onAdFailed(true, adError.getErrorMessage());
            }

            @Override
            public void b(com.facebook.ads.Ad ad) {

            }

            // The null check makes a load that finishes after destroy() neither show nor report.
            @Override
            public void c(com.facebook.ads.Ad ad) {
                // Show the interstitial as soon as it has loaded.
                if (interstitial != null) {
                    // If c() throws, the trace is printed and onAdLoaded is skipped. The callback
                    // then hears neither success nor error.
                    try {
                        interstitial.c();
                        callback.onAdLoaded(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void d(com.facebook.ads.Ad ad) {
                callback.onAdClicked(true);
            }

            @Override
            public void e(com.facebook.ads.Ad ad) {

            }
        });

        // a() runs only after the listener is attached.
        interstitial.a();

    }

    /**
     * Calls b() before dropping the ad. A second call does nothing.
     */
    public void destroy() {
        if (interstitial != null) {
            interstitial.b();
            interstitial = null;
        }
    }
}
