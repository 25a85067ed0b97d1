/*
 * HydraException subtype built only from a cause, as HydraException.fromThrowable does.
 */
package com.anchorfree.hydrasdk.error;

public final class WrappedException extends HydraException {

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
