package com.anchorfree.hydrasdk.api;

import com.anchorfree.hydrasdk.error.HydraException;

/**
 * Receives the result of an SDK call: exactly one of success or failure.
 */
public interface Callback<T> {
    void success(T result);

    void failure(HydraException e);
}
