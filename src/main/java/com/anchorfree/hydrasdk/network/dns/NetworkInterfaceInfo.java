package com.anchorfree.hydrasdk.network.dns;

/**
 * What a NetworkInfoSource tells: where the info comes from, the interface kind ("wifi",
 * "mobile", "ethernet", "other", or "no" without a connection), further details, and whether a
 * network is connected.
 */
public final class NetworkInterfaceInfo {

    public final String source;
    public final String type;
    public final String details;
    public final boolean connected;

    public NetworkInterfaceInfo(String source, String type, String details, boolean connected) {
        this.source = source;
        this.type = type;
        this.details = details;
        this.connected = connected;
    }
}
