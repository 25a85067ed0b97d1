/*
 * Checks that NetworkInterfaceProvider turns the active network's type into a completed task
 * describing the interface: "wifi", "mobile", "other", or "no" with connected false when no
 * network is active. info() installs an active network through NetworkTypeResolverTest.activate,
 * builds a fresh resolver and provider, and reads the task's result.
 */
package com.anchorfree.hydrasdk.network.dns;

import static android.net.ConnectivityManager.*;
import static android.net.NetworkInfo.State.*;
import static com.anchorfree.hydrasdk.network.NetworkTypeResolverTest.activate;
import static org.junit.Assert.*;

import com.anchorfree.hydrasdk.network.NetworkTypeResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bolts.Task;

@RunWith(RobolectricTestRunner.class)
public class NetworkInterfaceProviderTest {

    private NetworkInterfaceInfo info(int type) {
        activate(type, CONNECTED);
        NetworkTypeResolver resolver = new NetworkTypeResolver(RuntimeEnvironment.getApplication());
        Task<NetworkInterfaceInfo> task = new NetworkInterfaceProvider(resolver).getNetworkInfo();
        // The task must already be complete when it is returned, so getResult() needs no waiting.
        assertTrue(task.isCompleted());
        return task.getResult();
    }

    /** A completed task with the interface kind, or "no" without a connection. */
    @Test
    public void networkInfoGivesTheInterfaceKind() {
        assertTrue(info(TYPE_WIFI).connected);
        assertEquals("wifi", info(TYPE_WIFI).type);
        assertEquals("mobile", info(TYPE_MOBILE).type);
        assertEquals("other", info(TYPE_ETHERNET).type);
        assertFalse(info(-1).connected);
        assertEquals("no", info(-1).type);
    }
}
