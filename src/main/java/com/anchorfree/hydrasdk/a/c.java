package com.anchorfree.hydrasdk.a;

import com.anchorfree.hydrasdk.error.HydraException;

/**
 * Completion of a call that gives no result: a() when it is done, a(e) when it failed.
 */
public interface c {
    void a();

    void a(HydraException e);
}
