package com.anchorfree.hydrasdk.network.dns;

import java.net.DatagramSocket;
import java.net.Socket;

/**
 * Called by ProtectedResolver with each socket that it opens, before anything is sent through it.
 */
public interface SocketCallback {
    void a(DatagramSocket socket);

    void a(Socket socket);
}
