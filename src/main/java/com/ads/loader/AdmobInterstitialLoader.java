package com.ads.loader;

import android.content.Context;

/**
 * Loads one AdMob interstitial per call and shows it from its own listener when onAdLoaded fires.
 * Each call replaces the previous interstitial in the field; each listener shows the ad it was set
 * on. Every callback reports isFacebook as false.
 */
public class AdmobInterstitialLoader extends BaseLoader {

    com.google.android.gms.ads.InterstitialAd interstitial;

    public void loadAd(final Context context, final AdCallback callback, String adUnitId) {
        final com.google.android.gms.ads.InterstitialAd loading = interstitial =
                new com.google.android.gms.ads.InterstitialAd(context.getApplicationContext());
        interstitial.setAdUnitId(adUnitId);
        // Create ad request.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                callback.onAdFailed(false, "admob error code : " + i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                callback.onAdClicked(false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Show the interstitial as soon as it has loaded.
                if (interstitial != null) {
                    loading.show();
                    callback.onAdLoaded(false);
                }
            }
        });
    }

    public void destroy() {
        interstitial = null;
    }
}
