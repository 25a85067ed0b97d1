/*
 * Checks ProtectedDnsResolver against a loopback UDP DNS server started for each test, with a
 * SocketProtector that records how each query socket was protected. setUp points the resolver at
 * that server through a system property and starts a thread that answers queries, and tearDown
 * closes the socket, which ends that thread. The server logs the source port of every query, and
 * the protector checks its socket against that log, so a test can tell whether each socket was
 * protected before it sent anything.
 */
package com.anchorfree.hydrasdk.network.dns;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xbill.DNS.*;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProtectedDnsResolverTest {

    private DatagramSocket server;
    /**
     * Written by the server thread and read by the test thread, so it uses a list that needs no
     * locking.
     */
    private final List<Integer> queryPorts = new CopyOnWriteArrayList<>();
    private boolean protectedLate;
    private int protectedCount;
    private boolean protect = true;

    private final ProtectedDnsResolver resolver = new ProtectedDnsResolver(new SocketProtector() {
        @Override
        public boolean protectUdp(DatagramSocket socket) {
            // A socket that is already connected, or whose port already sent a query, was
            // protected too late; the flag sticks once set.
            protectedLate |= socket.isConnected() || queryPorts.contains(socket.getLocalPort());
            protectedCount++;
            // Gives back the value the test picked, so a test can make protection fail.
            return protect;
        }

        @Override
        public boolean protectTcp(Socket socket) {
            return protect;
        }
    });

    @Before
    public void setUp() throws IOException {
        server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        System.setProperty(ProtectedResolver.SERVER_PROPERTY, "127.0.0.1:" + server.getLocalPort());
        // Clears dnsjava's shared IN cache so a record stored by an earlier test cannot stand in
        // for a query that the counts below expect to reach the server.
        Lookup.getDefaultCache(DClass.IN).clearCache();
        new Thread(this::answer).start();
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(ProtectedResolver.SERVER_PROPERTY);
    }

    private void answer() {
        try {
            while (true) {
                // 512 bytes is the classic largest size of a DNS message over UDP.
                DatagramPacket packet = new DatagramPacket(new byte[512], 512);
                server.receive(packet);
                queryPorts.add(packet.getPort());
                Message response = new Message(packet.getData());
                response.getHeader().setFlag(Flags.QR);
                Name name = response.getQuestion().getName();
                int type = response.getQuestion().getType();
                // Only the two test names resolve; any other name gets NXDOMAIN, and "six" asked
                // for A gets an empty answer.
                if (!name.toString().matches("(dual|six).sdk.test.")) {
                    response.getHeader().setRcode(Rcode.NXDOMAIN);
                } else if (type == Type.A && name.toString().startsWith("dual")) {
                    response.addRecord(new ARecord(name, DClass.IN, 60, InetAddress.getByName("192.0.2.7")), Section.ANSWER);
                } else if (type == Type.AAAA) {
                    response.addRecord(new AAAARecord(name, DClass.IN, 60, InetAddress.getByName("2001:db8::7")), Section.ANSWER);
                }
                byte[] out = response.toWire();
                server.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
            }
        } catch (IOException closed) {
            // receive throws once tearDown closes the socket, which ends the thread.
            return;
        }
    }

    /** A and AAAA addresses, each query through a socket protected before sending. */
    @Test
    public void lookupGivesProtectedAAndAaaaAddresses() throws UnknownHostException {
        List<InetAddress> addresses = resolver.lookup("dual.sdk.test");
        // The A address comes before the AAAA address.
        assertEquals(List.of(InetAddress.getByName("192.0.2.7"), InetAddress.getByName("2001:db8::7")), addresses);
        // One query for A and one for AAAA, each protected once.
        assertEquals(2, queryPorts.size());
        assertEquals(2, protectedCount);
        assertFalse(protectedLate);
    }

    /** AAAA alone without an A record, also on unprotected sockets; unknown names throw. */
    @Test
    public void lookupFallsBackToAaaaAndRejectsUnknownNames() throws UnknownHostException {
        // The protector now reports failure, yet the lookup must still succeed.
        protect = false;
        assertEquals(List.of(InetAddress.getByName("2001:db8::7")), resolver.lookup("six.sdk.test"));
        // The server's NXDOMAIN has to come back as UnknownHostException.
        assertThrows(UnknownHostException.class, () -> resolver.lookup("gone.sdk.test"));
    }
}
