// Stand-in for the Google Mobile Ads interstitial: the ad service is not available here, so no ad
// ever loads and every load fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. A load answers its listener on the main thread after the call returns, so a
 * listener set just after loadAd still hears it.
 */
public class InterstitialAd {
    /** The ad's state: whether it is loaded, and showing it. */
    public final State a = new State();

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * Names the ad unit; there is no ad service here to ask for it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * There is no ad to serve, so the listener set at that time is told of no fill.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * Whether an ad is loaded, and showing it.
     */
    public static final class State {

        /**
         * Whether an ad is loaded; never, here.
         */
        public boolean a() {
            return false;
        }

        /**
         * Shows the loaded ad; with none loaded there is nothing to show.
         */
        public void c() {
        }
    }
}
