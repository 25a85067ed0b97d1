package com.VALTAVO.Master.utility;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app-wide interstitial, filled by the splash.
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

    /**
     * The listener of the AdManager's interstitial: once an ad is closed it loads the next one.
     */
    public static class ReloadListener extends AdListener {
        private final AdManager adManager;

        public ReloadListener(AdManager adManager, Activity activity) {
            this.adManager = adManager;
        }

        @Override
        public void a() {
            super.a();
            adManager.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
