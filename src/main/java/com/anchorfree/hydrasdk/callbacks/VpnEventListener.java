package com.anchorfree.hydrasdk.callbacks;

import com.anchorfree.hydrasdk.error.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VpnState;

/**
 * Hears the changes of the VPN state and the errors of the VPN service.
 */
public interface VpnEventListener {
    void onStateChanged(VpnState state);

    void onError(HydraException e);
}
