package com.anchorfree.hydrasdk.callbacks;

import com.anchorfree.hydrasdk.error.HydraException;

/**
 * Completion of a call that gives no result: success() when it is done, failure(e) when it failed.
 */
public interface CompletionCallback {
    void success();

    void failure(HydraException e);
}
