// Stands in for Facebook Audience Network's AdListener (com.facebook.ads), which no registry
// serves; the methods carry the names the app implements.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    /**
     * The ad has loaded.
     */
    void c(Ad ad);

    /**
     * The ad was clicked.
     */
    void d(Ad ad);

    /**
     * The ad was seen.
     */
    void e(Ad ad);
}
