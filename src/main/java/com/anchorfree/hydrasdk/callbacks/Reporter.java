package com.anchorfree.hydrasdk.callbacks;

/**
 * Receives values reported one at a time.
 */
public interface Reporter<T> {
    void accept(T value);
}
