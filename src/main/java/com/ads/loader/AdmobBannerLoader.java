/*
 * Wraps an AdMob NativeExpressAdView that the caller supplies. It starts one request on that view
 * and passes the view's click, load and failure events to an AdCallback, always with isFacebook
 * set to false. destroy() releases whichever view the last loadBanner call stored.
 */
package com.ads.loader;

import com.google.android.gms.ads.NativeExpressAdView;

public class AdmobBannerLoader extends BaseLoader {

    NativeExpressAdView adView;

    /**
     * A null adView does nothing: no request is made and the callback is never called. A non-null
     * view replaces any view kept from an earlier call.
     */
    public void loadBanner(NativeExpressAdView adView, final AdCallback callback) {
        if (adView != null) {
            this.adView = adView;
            com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
            this.adView.loadAd(request);
            this.adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    callback.onAdClicked(false);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    callback.onAdLoaded(false);
                }

                @Override
                public void onAdFailedToLoad(int code) {
                    super.onAdFailedToLoad(code);
                    // The integer error code becomes the log text, e.g. code 3 gives "3".
                    callback.onAdFailed(false, code + "");
                }
            });
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

}
