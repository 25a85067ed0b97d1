/*
 * Reads the active network from ConnectivityManager and maps its type to a small integer code. The
 * network info extra of a broadcast intent is used only when no active network is reported.
 */
package com.anchorfree.hydrasdk.network;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Resolves the current network type:
 * 0 for mobile, 1 for wifi, 2 for other.
 * If no network is connected returns -1.
 */
public final class NetworkTypeResolver {

    private final Application application;

    public NetworkTypeResolver(Context context) {
        // getApplicationContext must return an Application, otherwise this cast throws
        // ClassCastException.
        this.application = (Application)context.getApplicationContext();
    }

    private NetworkInfo resolveNetworkInfo(Intent intent) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // When the intent is null, as NetworkInterfaceProvider passes it, and there is no active
        // network, the result stays null and getConnectionType returns -1.
        if (activeNetworkInfo == null && intent != null) {
            activeNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        }
        return activeNetworkInfo;
    }

    public final int getConnectionType(Intent intent) {
        NetworkInfo networkInfo = resolveNetworkInfo(intent);
        // Only the CONNECTED state counts; a network that is connecting or disconnected gives -1.
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return 1;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                // WiMAX is grouped with the mobile types and reported as 0.
                case ConnectivityManager.TYPE_WIMAX:
                    return 0;
                default:
                    // Any other type, such as ethernet or Bluetooth, is reported as 2.
                    return 2;
            }
        } else {
            return -1;
        }
    }
}
