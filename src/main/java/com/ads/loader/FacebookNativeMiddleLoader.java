/*
 * Loads one Facebook native ad into a medium layout. Once the ad has loaded, the code adds the
 * inflated RelativeLayout to the caller's container and fills the icon, title, media, body and
 * call-to-action from the ad. The nativeAd field is checked by onAdLoaded and cleared by
 * destroy(), and adContainer records the added layout so destroy() can detach it. Every callback
 * passes isFacebook true. Unlike the other loaders, this one takes the container as the last
 * argument.
 */
package com.ads.loader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.sdk.R;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeMiddleLoader extends BaseLoader {

    /**
     * Replaced on each loadNativeAd call and nulled by destroy(). The listener reads this field
     * rather than its ad argument.
     */
    private NativeAd nativeAd;
    /**
     * Holds the RelativeLayout from the latest onAdLoaded, kept for destroy().
     */
    private RelativeLayout adContainer;

    /**
     * The argument order here is callback, adUnitId, container. Each successful load appends a new
     * layout without clearing the container.
     */
    public void loadNativeAd(final Context context, final AdCallback callback, String adUnitId, final ViewGroup container) {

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
                    // Any earlier view registration is dropped before the views are registered
                    // again below.
                    nativeAd.unregisterView();
                }

                LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
                // Inflating with attachToRoot false gives the layout the container's params, and
                // the addView call on the next line adds it.
                adContainer = (RelativeLayout) inflater.inflate(R.layout.xad_native_middle_layout, container, false);
                container.addView(adContainer);

                // Create native UI using the ad metadata.
                ImageView adIcon = (ImageView) adContainer.findViewById(R.id.xad_icon);
                TextView adTitle = (TextView) adContainer.findViewById(R.id.xad_title);
                MediaView adMedia = (MediaView) adContainer.findViewById(R.id.xad_media);
                TextView adBody = (TextView) adContainer.findViewById(R.id.xad_body);
                Button adCallToAction = (Button) adContainer.findViewById(R.id.xad_cta);

                // After destroy() nativeAd is null. The empty layout is still added and onAdLoaded
                // still fires.
                if (nativeAd != null) {
                    // Exceptions from filling the views or from registration are printed and
                    // swallowed, and any views set before the failure keep their content.
                    try {
                        // Setting the Text.
                        adTitle.setText(nativeAd.getAdTitle());
                        adBody.setText(nativeAd.getAdBody());
                        adCallToAction.setText(nativeAd.getAdCallToAction());

                        // Downloading and setting the ad icon.
                        NativeAd.Image iconImage = nativeAd.getAdIcon();
                        // The icon is fetched asynchronously into adIcon, while the text fields
                        // are set directly.
                        NativeAd.downloadAndDisplayImage(iconImage, adIcon);

                        // Setting the MediaView.
                        adMedia.setNativeAd(nativeAd);

                        // Add the AdChoices icon
                        LinearLayout adChoicesContainer = (LinearLayout) adContainer.findViewById(R.id.xad_choices_container);
                        // The AdChoicesView is created for this ad and added to the layout's
                        // choices container.
                        com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(context.getApplicationContext(), nativeAd, true);
                        adChoicesContainer.addView(adChoicesView);

                        // Four views are clickable here: title, media, body and call-to-action.
                        // The icon is not one of them. Registration is made against the caller's
                        // container.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(adTitle);
                        clickableViews.add(adMedia);
                        clickableViews.add(adBody);
                        clickableViews.add(adCallToAction);
                        // Register the views to listen for clicks.
                        nativeAd.registerViewForInteraction(container, clickableViews);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Because this call sits outside both the null check and the try block, success is
                // reported even if filling failed or destroy() ran.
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
        // Once nativeAd is cleared, a late onAdLoaded adds the layout but skips filling it.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        // Errors while removing the layout are printed and swallowed.
        try {
            if (adContainer != null) {
                adContainer.removeAllViews();
                if (adContainer.getParent() != null) {
                    ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                }
                // Both fields end up null, so a second call does nothing.
                adContainer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
