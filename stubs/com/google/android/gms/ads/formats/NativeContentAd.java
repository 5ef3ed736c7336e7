// Stands in for AdMob's NativeContentAd (com.google.android.gms.ads.formats), which no registry
// serves.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

public class NativeContentAd extends NativeAd {

    public NativeContentAd(String adUnitId, int color, AdListener adListener) {
        super(adUnitId, color, adListener);
    }

    /**
     * Returns adUnitId rather than the advertiser's name.
     */
    public CharSequence getAdvertiser() {
        return adUnitId;
    }

    public Image getLogo() {
        return icon;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
