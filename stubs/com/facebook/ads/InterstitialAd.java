// Stands in for Facebook Audience Network's InterstitialAd (com.facebook.ads), which no registry
// serves. show() reports the ad as shown and closed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdSettings.answer(() -> {
            if (!destroyed) {
                loaded = true;
                listener.onAdLoaded(this);
            }
        }, () -> {
            if (!destroyed) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    /**
     * Destroys the ad: a load still under way is dropped.
     */
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    /**
     * Shows a loaded ad once; returns whether it was shown.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }
}
