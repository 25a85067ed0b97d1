package com.anchorfree.hydrasdk.api;

import android.content.Context;

/**
 * The app id sent to the backend: the one in the settings, else the app's package name.
 */
public final class AppIdProvider {

    private AppIdProvider() {
    }

    public static String getAppId(Context context, Settings settings) {
        String appId = settings.getAppId();
        if (appId != null && !appId.isEmpty()) {
            return appId;
        }
        return context.getPackageName();
    }
}
