// Stands in for AdMob's NativeExpressAdView (com.google.android.gms.ads), which no registry
// serves. A loaded ad is a text on a solid colour, both made from the ad unit id: the adUnitId
// attribute when the layout gives one, else "NativeExpressAdView".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressAdView extends FrameLayout {

    private String adUnitId = "NativeExpressAdView";
    private AdListener adListener;
    private boolean destroyed;

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("adUnitId".equals(attrs.getAttributeName(i))) {
                adUnitId = attrs.getAttributeValue(i);
            }
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(() -> {
            if (destroyed) {
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText("Ad " + adUnitId);
            ad.setGravity(Gravity.CENTER);
            ad.setPadding(16, 48, 16, 48);
            ad.setBackgroundColor(AdRequest.colorOf(adUnitId));
            ad.setOnClickListener(v -> adListener.onAdClicked());
            removeAllViews();
            addView(ad);
            adListener.onAdLoaded();
        }, () -> {
            if (!destroyed) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * Destroys the ad: it is removed, and a load still under way is dropped.
     */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
