// Stand-in for the Google Mobile Ads banner view: the ad service is not available here, so the
// banner stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner ad's view; with no ad in it, it takes no room.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /**
     * There is no ad to serve and no listener to tell, so nothing loads.
     */
    public void loadAd(AdRequest request) {
    }
}
