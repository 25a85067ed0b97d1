package com.anchorfree.hydrasdk.error;

/**
 * Error of the VPN service, with its code.
 */
public class VpnException extends HydraException {
    public final int code;

    public VpnException(int code) {
        this.code = code;
    }
}
