package com.anchorfree.hydrasdk.network.dns;

import java.net.DatagramSocket;
import java.net.Socket;

/**
 * Keeps a socket's traffic out of the VPN tunnel. Each method returns true when the socket is
 * protected.
 */
public interface SocketProtector {
    boolean protectUdp(DatagramSocket socket);

    boolean protectTcp(Socket socket);
}
