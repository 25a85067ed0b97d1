package com.anchorfree.hydrasdk.a;

/**
 * Traffic listener: the bytes sent and received through the tunnel.
 */
public interface i {
    void a(long bytesTx, long bytesRx);
}
