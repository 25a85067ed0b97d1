/*
 * Robolectric tests for NetworkTypeResolver's connection types and for NetworkChangeReceiver,
 * which passes the resolved type to its callback. activate() installs an active network of a given
 * type and state on the shadow ConnectivityManager, or none for a negative type; it is public and
 * static so other tests can use it. type() activates a network and resolves an intent that carries
 * an optional extra NetworkInfo.
 */
package com.anchorfree.hydrasdk.network;

import static android.net.ConnectivityManager.*;
import static android.net.NetworkInfo.State.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkTypeResolverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NetworkTypeResolver resolver = new NetworkTypeResolver(context);

    public static NetworkInfo activate(int type, NetworkInfo.State state) {
        // A negative type installs no active network at all; otherwise the network is available
        // and in the given state.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(null, type, 0, true, state);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        return info;
    }

    private int type(int active, NetworkInfo.State state, NetworkInfo extra) {
        activate(active, state);
        return resolver.getConnectionType(new Intent().putExtra(EXTRA_NETWORK_INFO, extra));
    }

    /** Wifi 1, mobile 0, other 2, not connected -1; the broadcast's network only without an active one. */
    @Test
    public void connectionTypeOfTheActiveNetwork() {
        NetworkInfo wifi = activate(TYPE_WIFI, CONNECTED);
        assertEquals(1, type(TYPE_WIFI, CONNECTED, null));
        // The active mobile network wins over the wifi network carried in the intent.
        assertEquals(0, type(TYPE_MOBILE, CONNECTED, wifi));
        assertEquals(2, type(TYPE_ETHERNET, CONNECTED, null));
        // An active network that is still connecting gives -1 without falling back to the intent's
        // wifi network.
        assertEquals(-1, type(TYPE_WIFI, CONNECTING, wifi));
        // Only when no network is active does the intent's network decide, here giving 1 for wifi.
        assertEquals(1, type(-1, null, wifi));
        assertEquals(-1, type(-1, null, null));
        // A null intent gives -1 when no network is active.
        assertEquals(-1, resolver.getConnectionType(null));
    }

    /** The receiver reports the type, not without resolver or callback, and swallows callback errors. */
    @Test
    public void receiverReportsTheType() {
        activate(TYPE_MOBILE, CONNECTED);
        List<Integer> reported = new ArrayList<>();
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        receiver.callback = reported::add;
        Intent intent = new Intent(CONNECTIVITY_ACTION);
        // No resolver is set yet, so this broadcast reports nothing; reported ends up holding only
        // the one value from the call after it.
        receiver.onReceive(context, intent);
        receiver.resolver = resolver;
        receiver.onReceive(context, intent);
        assertEquals(List.of(0), reported);
        receiver.callback = null;
        // With no callback, onReceive must return without throwing.
        receiver.onReceive(context, intent);
        receiver.callback = value -> {
            throw new IllegalStateException();
        };
        // The callback's exception must not escape onReceive, or the test itself would fail here.
        receiver.onReceive(context, intent);
    }
}
