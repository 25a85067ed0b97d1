package com.VALTAVO.Master.utility;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The app-wide interstitial, filled by the splash. Its listener is AdManager$2, a class of its own,
 * so this class must hold no anonymous class.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public InterstitialAd interstitialAd;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Shows the interstitial, only when one is loaded.
     */
    public void showAd() {
        if (interstitialAd != null && interstitialAd.a.a()) {
            interstitialAd.a.c();
        }
    }
}
