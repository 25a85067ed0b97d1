package com.anchorfree.hydrasdk.controller;

/**
 * Receives the messages that reach the client.
 */
public interface MessageListener {
    void onMessage(String message);
}
