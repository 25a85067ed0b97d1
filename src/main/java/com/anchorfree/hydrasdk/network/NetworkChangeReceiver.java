/*
 * Broadcast receiver that, on each broadcast, asks the resolver for the connection type in the
 * intent and passes it to the callback.
 */
package com.anchorfree.hydrasdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.anchorfree.hydrasdk.callbacks.Reporter;

public final class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Both fields are public and set from outside. While resolver is null, broadcasts are ignored;
     * while callback is null, the type is computed and then dropped.
     */
    public NetworkTypeResolver resolver;
    public Reporter<Integer> callback;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (resolver != null) {
            final int connectionType = resolver.getConnectionType(intent);
            if (callback != null) {
                // Exceptions thrown by the callback are swallowed so they never leave onReceive,
                // but exceptions from the resolver are not caught.
                try {callback.accept(connectionType);
                } catch (Exception ignored) { }
            }
        }

    }
}
