/*
 * Robolectric tests for S2CController's watchdog, which connects to a host and port once the
 * controller is enabled and sees CONNECTED. setUp opens a loopback ServerSocket on a free port and
 * points the watchdog at it, so server.accept() proves the watchdog really connected; tearDown
 * stops the watchdog and closes the socket. start() enables the controller, sends CONNECTED and
 * returns the watchdog's thread, so a test can still join that thread after the field has been
 * cleared.
 */
package com.anchorfree.hydrasdk.controller;

import static org.junit.Assert.*;

import com.anchorfree.hydrasdk.error.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VpnManager;
import com.anchorfree.hydrasdk.vpnservice.VpnState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class S2CControllerTest {

    private final S2CController controller = new S2CController(new VpnManager());
    private ServerSocket server;

    @Before
    public void setUp() throws IOException {
        // Port 0 takes any free port; the timeout makes accept() throw after 5 s instead of
        // hanging when the watchdog never connects.
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        controller.watchdog.host = "127.0.0.1";
        controller.watchdog.port = server.getLocalPort();
    }

    @After
    public void tearDown() throws IOException {
        controller.watchdog.stop();
        server.close();
    }

    private Thread start() {
        controller.enabled.set(true);
        controller.onStateChanged(VpnState.CONNECTED);
        return controller.watchdog.thread;
    }

    /**
     * The thread field must be null at once, and the old thread must then end within 5 s.
     */
    private void assertStopped(Thread thread) throws InterruptedException {
        assertNull(controller.watchdog.thread);
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    /** CONNECTED while enabled starts one connecting watchdog, IDLE stops it; messages reach all listeners. */
    @Test
    public void connectedStartsTheWatchdogOnce() throws IOException, InterruptedException {
        Thread thread = start();
        // A second CONNECTED while the watchdog is running keeps the same thread instead of
        // starting another one.
        controller.onStateChanged(VpnState.CONNECTED);
        assertSame(thread, controller.watchdog.thread);
        server.accept().close();
        controller.onStateChanged(VpnState.IDLE);
        assertStopped(thread);
        List<String> received = new ArrayList<>();
        controller.listeners.add(message -> received.add("a:" + message));
        controller.listeners.add(message -> received.add("b:" + message));
        // The message goes to every listener in the order they were added.
        controller.onMessage("hello");
        assertEquals(List.of("a:hello", "b:hello"), received);
    }

    /** An error, or CONNECTED while disabled, stops the watchdog. */
    @Test
    public void errorsAndDisabledConnectedStopTheWatchdog() throws InterruptedException {
        // Before enabled is set, CONNECTED starts no watchdog.
        controller.onStateChanged(VpnState.CONNECTED);
        assertNull(controller.watchdog.thread);
        Thread thread = start();
        controller.onError(new HydraException("tunnel failed"));
        assertStopped(thread);
        thread = start();
        // Disabling alone does not stop a running watchdog; the CONNECTED that follows it does.
        controller.enabled.set(false);
        controller.onStateChanged(VpnState.CONNECTED);
        assertStopped(thread);
    }
}
