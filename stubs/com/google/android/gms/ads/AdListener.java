// Stands in for AdMob's AdListener (com.google.android.gms.ads), which no registry serves; the
// hooks carry the names the app calls. Each does nothing until a listener overrides it.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * The ad was closed.
     */
    public void a() {
    }

    /**
     * The ad was opened (shown full screen).
     */
    public void b() {
    }

    /**
     * The ad was clicked.
     */
    public void c() {
    }

    /**
     * The ad has loaded.
     */
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
