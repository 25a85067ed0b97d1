package com.anchorfree.hydrasdk.error;

import com.anchorfree.hydrasdk.api.Request;

/**
 * A request that the backend refused for want of authorization (HTTP 401).
 */
public final class UnauthorizedException extends RequestException {

    public UnauthorizedException(Request request, String result, String error) {
        super(request, 401, result, error);
    }
}
