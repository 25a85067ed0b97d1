/*
 * HydraException subtype that carries only a message, with no cause.
 */
package com.anchorfree.hydrasdk.error;

public final class MessageException extends HydraException {
    public MessageException(String message) {
        super(message);
    }
}
