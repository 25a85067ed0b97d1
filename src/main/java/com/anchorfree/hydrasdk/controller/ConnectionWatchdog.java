package com.anchorfree.hydrasdk.controller;

import com.anchorfree.hydrasdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * While its thread runs, holds a TCP connection to host:port and logs how it stands, connecting
 * again after a pause whenever it fails or ends. host and port come from the system properties
 * hydrasdk.watchdog.host and hydrasdk.watchdog.port, by default localhost and 80.
 */
public final class ConnectionWatchdog {

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final long RETRY_DELAY_MS = 5000;

    public final Logger logger = Logger.create("ConnectionWatchdog");
    public String host = System.getProperty("hydrasdk.watchdog.host", "localhost");
    public int port = Integer.getInteger("hydrasdk.watchdog.port", 80);
    /**
     * The running thread, or null while stopped.
     */
    public volatile WatchdogThread thread;

    /**
     * Ends the running thread, if any, and clears thread.
     */
    public final void stop() {
        WatchdogThread current = thread;
        thread = null;
        if (current != null) {
            logger.info("stop");
            current.close();
        }
    }

    public final class WatchdogThread extends Thread {

        private volatile Socket socket;

        public WatchdogThread() {
            super("ConnectionWatchdog");
            setDaemon(true);
        }

        @Override
        public void run() {
            String address = host + ":" + port;
            while (!isInterrupted()) {
                try (Socket connection = new Socket()) {
                    socket = connection;
                    if (isInterrupted()) {
                        break;
                    }
                    connection.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                    logger.info("connected to " + address);
                    // Blocks until the other side closes the connection or close() closes it.
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[512];
                    while (in.read(buffer) != -1) {
                        // the watchdog only holds the connection; what arrives is dropped
                    }
                    logger.warn("connection to " + address + " closed");
                } catch (IOException e) {
                    if (isInterrupted()) {
                        break;
                    }
                    logger.warn("no connection to " + address + ": " + e.getMessage());
                }
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException e) {
                    break;
                }
            }
            logger.debug("stopped watching " + address);
        }

        /**
         * Interrupts the thread and closes its connection, which ends a blocked connect or read.
         */
        void close() {
            interrupt();
            Socket current = socket;
            if (current != null) {
                try {
                    current.close();
                } catch (IOException e) {
                    logger.warn("close failed: " + e.getMessage());
                }
            }
        }
    }
}
