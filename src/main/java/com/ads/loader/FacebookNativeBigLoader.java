/*
 * Loads one Facebook native ad. Once it has loaded, the code adds an inflated big layout to the
 * caller's container and fills its icon, title, media, social context, body and call-to-action
 * from the ad. The nativeAd and adContainer fields connect loading with destroy(): onAdLoaded
 * checks nativeAd to decide whether to fill the views, and destroy() uses adContainer to detach
 * the layout that was added. Load, failure and click events reach the AdCallback with isFacebook
 * true.
 */
package com.ads.loader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.sdk.R;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeBigLoader extends BaseLoader {

    /**
     * Set by each loadNativeAd call and cleared by destroy(). The listener reads this field, not
     * its own ad argument.
     */
    private NativeAd nativeAd;
    /**
     * Holds the layout inflated by the latest onAdLoaded, so that destroy() can empty it and
     * remove it from its parent.
     */
    private LinearLayout adContainer;

    /**
     * The layout is appended with addView and the container's children are not cleared first, so a
     * second successful load adds a second layout.
     */
    public void loadNativeAd(final Context context, final ViewGroup container, final AdCallback callback, String adUnitId) {

        nativeAd = new NativeAd(context.getApplicationContext(), adUnitId);
        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                callback.onAdFailed(true, adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                if (nativeAd != null) {
                    // Calling unregisterView drops any earlier view registration before the views
                    // are registered again further down.
                    nativeAd.unregisterView();
                }

                // Inflation uses the application context, so the layout's styling comes from the
                // application rather than from the context that was passed in.
                LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
                adContainer = (LinearLayout) inflater.inflate(R.layout.xad_native_big0_layout, container, false);
                container.addView(adContainer);

                // Create native UI using the ad metadata.
                ImageView adIcon = (ImageView) adContainer.findViewById(R.id.xad_icon);
                TextView adTitle = (TextView) adContainer.findViewById(R.id.xad_title);
                MediaView adMedia = (MediaView) adContainer.findViewById(R.id.xad_media);
                TextView adSocialContext = (TextView) adContainer.findViewById(R.id.xad_social_context);
                TextView adBody = (TextView) adContainer.findViewById(R.id.xad_body);
                Button adCallToAction = (Button) adContainer.findViewById(R.id.xad_cta);

                // After destroy() nativeAd is null. The empty layout is still added and onAdLoaded
                // still fires.
                if (nativeAd != null) {
                    // An exception while filling the views is printed and swallowed, leaving the
                    // views filled up to that point.
                    try {
                        // Setting the Text.
                        adTitle.setText(nativeAd.getAdTitle());
                        adSocialContext.setText(nativeAd.getAdSocialContext());
                        adBody.setText(nativeAd.getAdBody());
                        adCallToAction.setText(nativeAd.getAdCallToAction());

                        // Downloading and setting the ad icon.
                        NativeAd.Image iconImage = nativeAd.getAdIcon();
                        // The icon is downloaded and drawn into adIcon; the text fields above are
                        // set straight from the ad.
                        NativeAd.downloadAndDisplayImage(iconImage, adIcon);

                        // Setting the MediaView.
                        adMedia.setNativeAd(nativeAd);

                        // Add the AdChoices icon
                        LinearLayout adChoicesContainer = (LinearLayout) adContainer.findViewById(R.id.xad_choices_container);
                        // The AdChoicesView is built for this ad and placed inside the layout's
                        // choices container.
                        com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(context.getApplicationContext(), nativeAd, true);
                        adChoicesContainer.addView(adChoicesView);

                        // Six views become click targets, and registerViewForInteraction binds
                        // them against the caller's container. Clicks on them are reported through
                        // onAdClicked below.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(adTitle);
                        clickableViews.add(adMedia);
                        clickableViews.add(adSocialContext);
                        clickableViews.add(adBody);
                        clickableViews.add(adCallToAction);
                        clickableViews.add(adIcon);
                        // Register the views to listen for clicks.
                        nativeAd.registerViewForInteraction(container, clickableViews);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // This runs after the null check and the try block, so neither a destroyed ad nor
                // a caught exception stops the success callback.
                callback.onAdLoaded(true);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                callback.onAdClicked(true);
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });

        // Initiate a request to load an ad.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Empties adContainer and takes it out of the caller's container.
     */
    public void destroy() {
        // Destroying and clearing the ad means a later onAdLoaded skips the filling step, because
        // that step checks nativeAd.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        // Any error while removing views is printed and swallowed, so destroy() returns normally.
        try {
            if (adContainer != null) {
                adContainer.removeAllViews();
                if (adContainer.getParent() != null) {
                    ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                }
                // After this reset a second destroy() finds both fields null and does nothing.
                adContainer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
