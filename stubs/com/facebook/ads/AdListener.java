// Stands in for Facebook Audience Network's AdListener (com.facebook.ads), which no registry
// serves; the methods carry the names the app implements.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
