package com.anchorfree.hydrasdk.vpnservice;

/**
 * State of the VPN tunnel.
 */
public enum VpnState {
    IDLE,
    CONNECTED
}
