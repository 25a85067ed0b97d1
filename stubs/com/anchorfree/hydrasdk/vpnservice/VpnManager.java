// Stand-in for the VPN tunnel, which cannot be had here: it only holds the tunnel's state and
// opens no real tunnel.
package com.anchorfree.hydrasdk.vpnservice;

public class VpnManager {
    private VpnState state = VpnState.IDLE;

    public VpnManager() {
    }

    public VpnState getState() {
        return state;
    }

    public void setState(VpnState state) {
        this.state = state;
    }
}
