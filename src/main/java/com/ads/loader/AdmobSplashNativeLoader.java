/*
 * Requests one AdMob native ad per loadNativeAd call for a splash screen. When the ad arrives, it
 * inflates a splash layout, fills it from the ad's assets and puts it in place of whatever the
 * caller's container held. A FeatureFlags.chance(80) check, made once per call, decides whether
 * the builder registers the app-install listener or the content listener, so each request has only
 * one of the two. Both populate methods first bind each asset view to the ad view, then set text
 * and images through the same getters, and call setNativeAd last. Video starts muted, failures
 * reach the callback with isFacebook false, and no click callback is wired.
 */
package com.ads.loader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.sdk.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class AdmobSplashNativeLoader extends BaseLoader {

    /**
     * Populate an {@link NativeAppInstallAdView} object with data from a given
     * {@link com.google.android.gms.ads.formats.NativeAppInstallAd}.
     *
     * @param nativeAppInstallAd the object containing the ad's assets
     * @param adView             the view to be populated
     */
    private void populateAppInstallAd(com.google.android.gms.ads.formats.NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // vc.hasVideoContent() below decides whether the media view or the static image is used.
        com.google.android.gms.ads.VideoController vc = nativeAppInstallAd.getVideoController();

        // Pass video lifecycle callbacks to the ad's VideoController.
        vc.setVideoLifecycleCallbacks(new com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // The getHeadlineView, getBodyView and similar calls below return the views registered
        // here, so these registrations must come before any text or image is set.
        adView.setHeadlineView(adView.findViewById(R.id.xad_title));
        adView.setBodyView(adView.findViewById(R.id.xad_body));
        adView.setCallToActionView(adView.findViewById(R.id.xad_cta));
        adView.setIconView(adView.findViewById(R.id.xad_icon));
        // Price and store views are registered only in this splash variant. Further down they are
        // shown or hidden depending on whether the ad carries those assets.
        adView.setPriceView(adView.findViewById(R.id.xad_text_price));
        adView.setStoreView(adView.findViewById(R.id.xad_social_context));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // When vc.hasVideoContent() is false and the ad has no images, both the media view and the
        // image view end up hidden.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.xad_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.xad_image);

        // Either the media view or the first image is shown, depending on the VideoController.
        if (vc.hasVideoContent()) {
            // With video content the MediaView is registered and the static image view is hidden,
            // so the layout shows one or the other, never both.
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // Only the first image is used: an ad with three images shows images.get(0) and
            // ignores the other two.
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();

            if (images.size() != 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            } else {
                mainImageView.setVisibility(View.GONE);
            }
        }

        // Price and store are hidden when the ad has none.
        if (nativeAppInstallAd.getPrice() == null) {
            // Visibility is set in both branches, so the result does not depend on the layout's
            // default visibility for the price view.
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        // The store text follows the same rule: a null store hides the view, and any other value
        // re-shows it and fills it.
        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        // setNativeAd comes after every asset view has been registered and filled.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Populate a {@link NativeContentAdView} object with data from a given
     * {@link com.google.android.gms.ads.formats.NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAd(com.google.android.gms.ads.formats.NativeContentAd nativeContentAd, NativeContentAdView adView) {
        // Set the ad asset views.
        adView.setHeadlineView(adView.findViewById(R.id.xad_title));
        // Content ads register the image view directly rather than choosing between media and
        // image. The xad_icon view serves as the logo and xad_social_context as the advertiser
        // line.
        adView.setImageView(adView.findViewById(R.id.xad_image));
        adView.setBodyView(adView.findViewById(R.id.xad_body));
        adView.setCallToActionView(adView.findViewById(R.id.xad_cta));
        adView.setLogoView(adView.findViewById(R.id.xad_icon));
        // Unlike price and store in the app-install path, the advertiser view is registered and
        // its text is set without a null check.
        adView.setAdvertiserView(adView.findViewById(R.id.xad_social_context));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();
        // An empty image list hides the image view instead of leaving an empty frame.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        } else {
            ((ImageView) adView.getImageView()).setVisibility(View.GONE);
        }
        com.google.android.gms.ads.formats.NativeAd.Image logo = nativeContentAd.getLogo();
        // A missing logo hides the xad_icon view. A present logo re-shows it, so its visibility is
        // set explicitly either way.
        if (logo == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logo.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Builds an AdLoader with the application context and adUnitId, adds one ad-type listener, the
     * native options and a failure listener, then sends a single request. The context that is
     * passed in, not the application context, is the one the listeners use to inflate the layouts.
     */
    public void loadNativeAd(final Context context, final ViewGroup container, final AdCallback callback, String adUnitId) {
        AdLoader.Builder builder = new AdLoader.Builder(context.getApplicationContext(), adUnitId);

        // Only the ad type whose listener is registered is requested, so a call that takes the
        // app-install branch cannot deliver a content ad, and the reverse holds too.
        if (com.ads.sdk.util.FeatureFlags.chance(80)) {
            builder.forAppInstallAd(new com.google.android.gms.ads.formats.NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(com.google.android.gms.ads.formats.NativeAppInstallAd nativeAppInstallAd) {
                    // onAdLoaded is reported before the view is inflated and added to the
                    // container.
                    callback.onAdLoaded(false);
                    // Inflating with attachToRoot false gives the view the container's layout
                    // params but does not add it; it is added only after removeAllViews below.
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(context)
                            .inflate(R.layout.xad_admob_app_install_splash, container, false);
                    populateAppInstallAd(nativeAppInstallAd, adView);
                    // Calling removeAllViews before addView leaves the ad as the container's only
                    // child, replacing any placeholder or earlier ad.
                    container.removeAllViews();
                    container.addView(adView);
                }

            });
        } else {
            builder.forContentAd(new com.google.android.gms.ads.formats.NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(com.google.android.gms.ads.formats.NativeContentAd nativeContentAd) {
                    // The content branch keeps the same order: report success, inflate the content
                    // splash layout, populate it, then swap it into the container.
                    callback.onAdLoaded(false);
                    NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(context)
                            .inflate(R.layout.xad_admob_content_splash, container, false);
                    populateContentAd(nativeContentAd, adView);
                    container.removeAllViews();
                    container.addView(adView);
                }

            });
        }
        // Video assets start muted, and these options apply to whichever ad type was requested.
        com.google.android.gms.ads.VideoOptions videoOptions = new com.google.android.gms.ads.VideoOptions.Builder()
                .setStartMuted(true).build();

        com.google.android.gms.ads.formats.NativeAdOptions adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // Load failures arrive through this AdListener, not through the per-type listeners. The
        // code is appended to a fixed message, e.g. code 3 gives "Failed to load native ad: 3".
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                callback.onAdFailed(false, "Failed to load native ad: " + errorCode);
            }
        }).build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

    }

}
