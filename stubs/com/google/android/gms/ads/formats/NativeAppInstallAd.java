// Stands in for AdMob's NativeAppInstallAd (com.google.android.gms.ads.formats), which no
// registry serves.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

public class NativeAppInstallAd extends NativeAd {

    private final VideoController videoController = new VideoController();

    public NativeAppInstallAd(String adUnitId, int color, AdListener adListener) {
        super(adUnitId, color, adListener);
    }

    public Image getIcon() {
        return icon;
    }

    /**
     * This and getPrice give fixed text for every ad, unlike the library's per-ad values.
     */
    public CharSequence getStore() {
        return "Store";
    }

    public CharSequence getPrice() {
        return "Free";
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
