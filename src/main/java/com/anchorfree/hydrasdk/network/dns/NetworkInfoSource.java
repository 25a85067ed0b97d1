package com.anchorfree.hydrasdk.network.dns;

import bolts.Task;

/**
 * Tells which network interface carries the traffic.
 */
public interface NetworkInfoSource {
    Task<NetworkInterfaceInfo> getNetworkInfo();
}
