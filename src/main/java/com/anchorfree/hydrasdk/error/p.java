package com.anchorfree.hydrasdk.error;

/**
 * Error of the VPN service, with its code in a.
 */
public class p extends HydraException {
    public final int a;

    public p(int a) {
        this.a = a;
    }
}
