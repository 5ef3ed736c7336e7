// Stands in for Facebook Audience Network's NativeAd (com.facebook.ads), which no registry serves.
// A loaded ad is a plain ad: texts made from the placement id and solid images of its colour.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    private final String placementId;
    private AdListener listener;
    private boolean destroyed;
    private final List<View> registeredViews = new ArrayList<>();
    Image icon;
    Image cover;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        AdSettings.answer(() -> {
            if (!destroyed) {
                fill();
                listener.onAdLoaded(this);
            }
        }, () -> {
            if (!destroyed) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    /**
     * Gives this ad its plain assets.
     */
    void fill() {
        int color = 0xFF000000 | (String.valueOf(placementId).hashCode() & 0xFFFFFF);
        icon = new Image(color, 64, 64);
        cover = new Image(color, 120, 63);
    }

    public String getAdTitle() {
        return "Ad " + placementId;
    }

    public String getAdBody() {
        return "Sponsored by " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getAdSocialContext() {
        return placementId;
    }

    public Image getAdIcon() {
        return icon;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageBitmap(image.bitmap);
    }

    /**
     * A click on any of the views is this ad's click.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
            registeredViews.add(clickable);
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    /**
     * Destroys the ad: its views are released and a load still under way is dropped.
     */
    public void destroy() {
        destroyed = true;
        unregisterView();
    }

    public static class Image {

        final Bitmap bitmap;

        Image(int color, int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
        }
    }
}
