/*
 * Routes VPN events to a connection watchdog and passes incoming messages on to registered
 * listeners. A CONNECTED state starts the watchdog thread, but only while enabled is set; errors
 * and every other state stop it. One watchdog is created per controller and reused across
 * connections.
 */
package com.anchorfree.hydrasdk.controller;

import com.anchorfree.hydrasdk.callbacks.VpnEventListener;
import com.anchorfree.hydrasdk.error.HydraException;
import com.anchorfree.hydrasdk.utils.Logger;
import com.anchorfree.hydrasdk.vpnservice.VpnManager;
import com.anchorfree.hydrasdk.vpnservice.VpnState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class S2CController implements VpnEventListener, MessageListener {

    private final Logger log = Logger.create("S2CController");
    public final ConnectionWatchdog watchdog;
    public final List<MessageListener> listeners;
    /**
     * Starts false, so no watchdog thread runs until a caller sets it.
     */
    public final AtomicBoolean enabled;
    public final VpnManager vpnManager;

    public S2CController(VpnManager vpnManager) {
        this.watchdog = new ConnectionWatchdog();
        this.listeners = new CopyOnWriteArrayList<>();
        this.enabled = new AtomicBoolean();
        this.vpnManager = vpnManager;
    }

    @Override
    public final void onError(HydraException errorEvent) {
        log.error(errorEvent.getMessage());
        watchdog.stop();
    }

    @Override
    public final void onStateChanged(VpnState state) {
        // Being connected while disabled falls to the else branch and stops the watchdog.
        if (VpnState.CONNECTED == state && enabled.get()) {
            ConnectionWatchdog current = watchdog;
            current.logger.debug("a = " + current.host + ", b = " + current.port);
            // start the watchdog thread only once
            if (current.thread == null) {
                current.logger.info("init with " + current.host + ":" + current.port);
                // WatchdogThread is an inner class, so the new thread is bound to this watchdog
                // instance.
                current.thread = current.new WatchdogThread();
                current.thread.start();
            }
        } else {
            watchdog.stop();
        }
    }

    @Override
    public final void onMessage(String message) {
        // The copy-on-write list iterates a snapshot, so listeners added or removed during
        // delivery do not disturb this loop.
        for (MessageListener listener : listeners) {
            listener.onMessage(message);
        }
    }
}
