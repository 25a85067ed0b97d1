/*
 * Base exception of this code, a checked IOException, with static factories that turn backend
 * responses, parse errors and other exceptions into subtypes.
 */
package com.anchorfree.hydrasdk.error;

import com.anchorfree.hydrasdk.api.Request;
import com.anchorfree.hydrasdk.api.response.BaseResponse;

import java.io.IOException;

/**
 * Common Exception for all specific API User Errors.
 */
public class HydraException extends IOException {

    public HydraException() {
    }

    public HydraException(String message) {
        super(message);
    }

    public HydraException(Throwable cause) {
        super(cause);
    }

    public static HydraException wrap(Exception e) {
        return new HydraException(e);
    }

    /**
     * Results "UNAUTHORIZED" and "NOT_AUTHORIZED" both become an UnauthorizedException with result
     * "NOT_AUTHORIZED" and an empty error, and the code is not passed on. Any other result keeps
     * the code, result and error.
     */
    public static HydraException fromResponse(Request request, int code, BaseResponse response) {
        String result = response.getResult();
        if ("UNAUTHORIZED".equals(result) || "NOT_AUTHORIZED".equals(result)) {
            return new UnauthorizedException(request, "NOT_AUTHORIZED", "");
        } else {
            return new RequestException(request, code, response.getResult(), response.getError());
        }
    }

    /**
     * For message "bad json" the error text becomes "Unable to parse: bad json".
     */
    public static HydraException fromParseError(Request request, String message) {
        return new RequestException(request, 0, "PARSE_EXCEPTION", "Unable to parse: " + message);
    }

    /**
     * Unlike wrap, which returns a plain HydraException, this returns the WrappedException
     * subtype.
     */
    public static HydraException fromThrowable(Exception e) {
        return new WrappedException(e);
    }
}
