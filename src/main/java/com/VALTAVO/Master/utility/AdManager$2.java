package com.VALTAVO.Master.utility;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * The listener of the AdManager's interstitial: once an ad is closed it loads the next one.
 */
public class AdManager$2 extends AdListener {
    private final AdManager adManager;

    public AdManager$2(AdManager adManager, Activity activity) {
        this.adManager = adManager;
    }

    @Override
    public void a() {
        super.a();
        adManager.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
