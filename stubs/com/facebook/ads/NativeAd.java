// Stands in for Facebook Audience Network's NativeAd (com.facebook.ads), which no registry serves.
// The app calls some members by their names and some by short names (f(), d(), a(...), ...): both
// are here, the short ones doing the same as the named ones. A loaded ad is a plain ad: texts made
// from the placement id and solid images of its colour.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        ALL;

        public static final MediaCacheFlag e = ALL;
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
                listener.c(this);
            }
        }, () -> {
            if (!destroyed) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public void a(MediaCacheFlag flag) {
        loadAd(flag);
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

    public String f() {
        return getAdTitle();
    }

    /**
     * Body.
     */
    public String g() {
        return "Sponsored by " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String h() {
        return getAdCallToAction();
    }

    public String getAdSocialContext() {
        return placementId;
    }

    public String i() {
        return getAdSocialContext();
    }

    public Image getAdIcon() {
        return icon;
    }

    public Image d() {
        return getAdIcon();
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageBitmap(image.bitmap);
    }

    public static void a(Image image, ImageView imageView) {
        downloadAndDisplayImage(image, imageView);
    }

    /**
     * A click on any of the views is this ad's click.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) {
                    listener.d(this);
                }
            });
            registeredViews.add(clickable);
        }
    }

    public void a(View view, List<View> clickableViews) {
        registerViewForInteraction(view, clickableViews);
    }

    private void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public void s() {
        unregisterView();
    }

    /**
     * Destroys the ad: its views are released and a load still under way is dropped.
     */
    public void b() {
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
