package com.VALTAVO.Master;

import android.app.Application;

import com.VALTAVO.Master.utility.AppUtils;

/**
 * The app's start: hands AppUtils the application context before any screen opens.
 */
public class VPN_Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
    }
}
