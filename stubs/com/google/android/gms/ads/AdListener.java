// Stand-in for the Google Mobile Ads listener: the ad service is not available here.
package com.google.android.gms.ads;

/**
 * Hears what happens to an ad. Every method is empty, so subclasses override only what they need.
 */
public abstract class AdListener {

    /**
     * Called when an ad is closed.
     */
    public void a() {
    }

    /**
     * Called when an ad has loaded.
     */
    public void b() {
    }

    /**
     * Called when an ad could not be loaded; errorCode is one of the AdRequest error codes.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
