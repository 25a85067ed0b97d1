/*
 * Turns the resolver's integer connection code into a NetworkInterfaceInfo with an interface name
 * and a connected flag. The result is returned as an already completed bolts Task, and the work
 * runs synchronously on the calling thread.
 */
package com.anchorfree.hydrasdk.network.dns;

import com.anchorfree.hydrasdk.network.NetworkTypeResolver;
import bolts.Task;

public final class NetworkInterfaceProvider implements NetworkInfoSource {

    private final NetworkTypeResolver resolver;

    public NetworkInterfaceProvider(NetworkTypeResolver resolver) {
        this.resolver = resolver;
    }

    @Override public final Task<NetworkInterfaceInfo> getNetworkInfo() {

        NetworkInterfaceInfo interfaceInfo;
        // No intent is passed, so only the active network from ConnectivityManager is consulted.
        int connectionType = resolver.getConnectionType(null);
        boolean hasConnection = connectionType != -1;
        // Code -1 produces interface name "no" with the flag set to false.
        if (!hasConnection) {
            interfaceInfo =
                    new NetworkInterfaceInfo("network interface",
                            "no", "", false);
        } else {
            String iface;
            // Code 1 maps to "wifi" and code 0 to "mobile". Code 2, which the resolver returns for
            // types such as ethernet, falls through to "other".
            switch (connectionType) {
                case 0:
                case 3:
                case 4:
                case 5:
                    iface = "mobile";
                    break;
                case 9:
                    iface = "ethernet";
                    break;
                case 1:
                    iface = "wifi";
                    break;
                default:
                    iface = "other";
            }

            interfaceInfo =
                    new NetworkInterfaceInfo("network interface",
                            iface, "", true);
        }
        return Task.forResult(interfaceInfo);
    }
}
