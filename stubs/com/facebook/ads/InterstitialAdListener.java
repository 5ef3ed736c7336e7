// Stands in for Facebook Audience Network's InterstitialAdListener (com.facebook.ads), which no
// registry serves.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    /**
     * The interstitial is shown.
     */
    void a(Ad ad);

    /**
     * The interstitial was closed.
     */
    void b(Ad ad);
}
