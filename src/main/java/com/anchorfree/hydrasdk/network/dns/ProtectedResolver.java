/*
 * Resolves DNS through dnsjava's SimpleResolver while owning every socket. The installed
 * IoClientFactory gives each query a fresh UDP or TCP client, and that client opens its socket,
 * passes it to SocketCallback.a, and only then binds, connects and sends. Both clients do all
 * network work on the calling thread and return a future that is already completed, with either
 * the answer bytes or the IOException. The socket is closed before the future is returned.
 */
package com.anchorfree.hydrasdk.network.dns;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import org.xbill.DNS.Message;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.io.IoClientFactory;
import org.xbill.DNS.io.TcpIoClient;
import org.xbill.DNS.io.UdpIoClient;

/**
 * SimpleResolver that opens the sockets of its queries itself and hands each to the
 * SocketCallback before sending. The server is "host" or "host:port" (port 53 by default); the
 * system property hydrasdk.dns.server, in the same form, takes its place when set.
 */
final class ProtectedResolver extends SimpleResolver {

    static final String SERVER_PROPERTY = "hydrasdk.dns.server";

    ProtectedResolver(String server, SocketCallback callback) throws UnknownHostException {
        this(System.getProperty(SERVER_PROPERTY, server).trim().split(":"), callback);
    }

    /**
     * hostAndPort holds the host alone, the host and the port, or the parts of an IPv6 address.
     */
    private ProtectedResolver(String[] hostAndPort, SocketCallback callback) throws UnknownHostException {
        // Exactly two parts are read as host and port. Any other count is joined back with colons,
        // so an IPv6 address such as "2001:db8::1" (four parts) reaches SimpleResolver whole and
        // keeps its port.
        super(hostAndPort.length == 2 ? hostAndPort[0] : String.join(":", hostAndPort));
        if (hostAndPort.length == 2) {
            // A port that is not a number makes parseInt throw NumberFormatException out of the
            // constructor.
            setPort(Integer.parseInt(hostAndPort[1]));
        }
        // This is set after the host and port are fixed; from here on, queries get their sockets
        // from ProtectedIoClientFactory.
        setIoClientFactory(new ProtectedIoClientFactory(callback));
    }

    /**
     * Turns the query timeout into a socket timeout between 1 and Integer.MAX_VALUE ms. The floor
     * matters because setSoTimeout(0) means wait forever: a 400-microsecond Duration gives
     * toMillis 0, which is raised here to 1. The ceiling keeps the int cast from wrapping for very
     * long durations.
     */
    private static int toMillis(Duration timeout) {
        return (int) Math.max(1, Math.min(Integer.MAX_VALUE, timeout.toMillis()));
    }

    private static final class ProtectedIoClientFactory implements IoClientFactory {

        private final SocketCallback callback;

        ProtectedIoClientFactory(SocketCallback callback) {
            this.callback = callback;
        }

        /**
         * Despite the createOrGet name, each call builds a new client, so clients share nothing
         * but the callback.
         */
        @Override
        public TcpIoClient createOrGetTcpClient() {
            return new ProtectedTcpClient(callback);
        }

        @Override
        public UdpIoClient createOrGetUdpClient() {
            return new ProtectedUdpClient(callback);
        }
    }

    /**
     * Sends one query per datagram socket and takes the first answer from the server.
     */
    private static final class ProtectedUdpClient implements UdpIoClient {

        private final SocketCallback callback;

        ProtectedUdpClient(SocketCallback callback) {
            this.callback = callback;
        }

        @Override
        public CompletableFuture<byte[]> sendAndReceiveUdp(InetSocketAddress local, InetSocketAddress remote,
                Message query, byte[] data, int max, Duration timeout) {
            CompletableFuture<byte[]> answer = new CompletableFuture<>();
            // A null local address lets the system pick the local port; otherwise the socket is
            // bound to local at creation, before the callback sees it.
            try (DatagramSocket socket = local == null ? new DatagramSocket() : new DatagramSocket(local)) {
                // The callback runs before connect and send, so whatever it does to the socket
                // applies from the first packet.
                callback.a(socket);
                socket.setSoTimeout(toMillis(timeout));
                // A connected datagram socket only receives from remote, so a reply from another
                // address is not taken as the answer.
                socket.connect(remote);
                socket.send(new DatagramPacket(data, data.length));
                // The buffer holds max bytes, and receive cuts a larger answer to max.
                DatagramPacket packet = new DatagramPacket(new byte[max], max);
                socket.receive(packet);
                // receive sets the packet length to the bytes read, so copyOf trims the buffer;
                // for example, a 120-byte answer in a 512-byte buffer yields 120 bytes.
                answer.complete(Arrays.copyOf(packet.getData(), packet.getLength()));
            } catch (IOException e) {
                // Timeouts (SocketTimeoutException) land here too, so every failure reaches the
                // caller through the future rather than as a thrown exception.
                answer.completeExceptionally(e);
            }
            return answer;
        }
    }

    /**
     * Sends one query per TCP connection, each message preceded by its two-byte length.
     */
    private static final class ProtectedTcpClient implements TcpIoClient {

        private final SocketCallback callback;

        ProtectedTcpClient(SocketCallback callback) {
            this.callback = callback;
        }

        @Override
        public CompletableFuture<byte[]> sendAndReceiveTcp(InetSocketAddress local, InetSocketAddress remote,
                Message query, byte[] data, Duration timeout) {
            CompletableFuture<byte[]> answer = new CompletableFuture<>();
            try (Socket socket = new Socket()) {
                // Protection is applied to the still unbound, unconnected socket, before bind and
                // connect.
                callback.a(socket);
                if (local != null) {
                    socket.bind(local);
                }
                socket.setSoTimeout(toMillis(timeout));
                // The same clamped timeout bounds the connect and, through setSoTimeout, each read
                // below.
                socket.connect(remote, toMillis(timeout));
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                // DNS over TCP prefixes each message with its length as two big-endian bytes,
                // which writeShort produces; for example, a 45-byte query goes out as 0x00 0x2D
                // followed by the 45 bytes.
                out.writeShort(data.length);
                out.write(data);
                out.flush();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                // readUnsignedShort reads the answer's length prefix as 0 to 65535, and the buffer
                // is sized to exactly that.
                byte[] response = new byte[in.readUnsignedShort()];
                // readFully blocks until the whole answer arrives; a stream that ends first throws
                // EOFException, which completes the future exceptionally.
                in.readFully(response);
                answer.complete(response);
            } catch (IOException e) {
                answer.completeExceptionally(e);
            }
            return answer;
        }
    }
}
