// Stands in for AdMob's native ad base class (com.google.android.gms.ads.formats), which no
// registry serves. A plain ad: texts made from the ad unit id and a solid image of its colour.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {

    final String adUnitId;
    final Image icon;
    final Image image;
    private final AdListener adListener;

    NativeAd(String adUnitId, int color, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.icon = new Image(new ColorDrawable(color));
        this.image = new Image(new ColorDrawable(color));
        this.adListener = adListener;
    }

    public CharSequence getHeadline() {
        return "Ad " + adUnitId;
    }

    public CharSequence getBody() {
        return "Sponsored by " + adUnitId;
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public List<Image> getImages() {
        return Collections.singletonList(image);
    }

    void click() {
        adListener.onAdClicked();
    }

    public static class Image {

        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
