/*
 * Splash screen that prepares two interstitial ads with the same unit id. The first is stored on
 * the instance returned by AdManager.getInstance with a ReloadListener. The second, held in this
 * activity's field, decides when to leave. When its listener's a or onAdFailedToLoad runs, the
 * activity opens the main screen if the privacy flag is stored through ConnectionHistory,
 * otherwise the start screen, and then finishes.
 */
package com.VALTAVO.Master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.VALTAVO.Master.utility.AdManager;
import com.VALTAVO.Master.utility.ConnectionHistory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wazirllc.brazilvpn.R;

public class VPN_Splash_Activity extends AppCompatActivity {

    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full-screen flag is set before setContentView, so the splash layout is shown without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vpn_activity_splashscreen);

        AdManager adManager = AdManager.getInstance();
        // Any exception while setting up the AdManager ad is swallowed, so setup of the splash's
        // own ad still runs.
        try {
            adManager.interstitialAd = new InterstitialAd(this);
            adManager.interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialId));
            adManager.interstitialAd.loadAd(new AdRequest.Builder().a("B650466489D314D2E70E6F96C872F488").build());
            // ReloadListener receives the AdManager and this activity; the AdManager ad takes no
            // part in leaving the splash.
            adManager.interstitialAd.setAdListener(new AdManager.ReloadListener(adManager, this));
        } catch (Exception e) {
        }

        // The splash moves on only from callbacks of the listener set in this block.
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialId));
            interstitialAd.loadAd(new AdRequest.Builder().a("B650466489D314D2E70E6F96C872F488").build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void a() {
                    // a and onAdFailedToLoad route the same way: the main screen with
                    // FLAG_ACTIVITY_CLEAR_TOP when the privacy flag is set, otherwise the start
                    // screen. In both cases finish removes the splash from the back stack.
                    if (ConnectionHistory.hasFlag(VPN_Splash_Activity.this, ConnectionHistory.KEY_PRIVACY_ACCEPTED)) {
                        Intent intent = new Intent(VPN_Splash_Activity.this, VPN_Main_Screen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(VPN_Splash_Activity.this, VPN_Start_Activity.class);
                        startActivity(intent);
                    }
                    finish();
                }

                @Override
                public final void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (ConnectionHistory.hasFlag(VPN_Splash_Activity.this, ConnectionHistory.KEY_PRIVACY_ACCEPTED)) {
                        Intent intent = new Intent(VPN_Splash_Activity.this, VPN_Main_Screen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(VPN_Splash_Activity.this, VPN_Start_Activity.class);
                        startActivity(intent);
                    }
                    finish();
                }

                @Override
                public final void b() {
                    super.b();
                    if (interstitialAd != null && interstitialAd.a.a()) {
                        interstitialAd.a.c();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
