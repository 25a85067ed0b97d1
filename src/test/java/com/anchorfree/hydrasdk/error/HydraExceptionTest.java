/*
 * Checks which exception type and which code, result and error each HydraException factory
 * produces. assertRequestError requires the exact class, then joins code, result and error with
 * spaces into one string, so an empty error shows up as a trailing space.
 */
package com.anchorfree.hydrasdk.error;

import static org.junit.Assert.*;

import com.anchorfree.hydrasdk.api.Request;
import com.anchorfree.hydrasdk.api.response.BaseResponse;

import org.junit.Test;

import java.io.IOException;

public class HydraExceptionTest {

    private final Request request = new Request("/user/login");

    /**
     * An error of null would print as "null"; the expected "401 NOT_AUTHORIZED " shows that the
     * factory stores an empty error there.
     */
    private static void assertRequestError(Class<?> type, String expected, HydraException e) {
        assertEquals(type, e.getClass());
        RequestException re = (RequestException) e;
        assertEquals(expected, re.code + " " + re.result + " " + re.error);
    }

    /** The exception of each factory: unauthorized, request, parse error, wrapped, plain wrap. */
    @Test
    public void factoriesGiveTheRightException() {
        // Both 403 with "UNAUTHORIZED" and 401 with "NOT_AUTHORIZED" become an
        // UnauthorizedException with 401, NOT_AUTHORIZED and an empty error, so the response's
        // message "expired" is dropped.
        assertRequestError(UnauthorizedException.class, "401 NOT_AUTHORIZED ",
                HydraException.fromResponse(request, 403, new BaseResponse("UNAUTHORIZED", "expired")));
        assertRequestError(UnauthorizedException.class, "401 NOT_AUTHORIZED ",
                HydraException.fromResponse(request, 401, new BaseResponse("NOT_AUTHORIZED", null)));
        assertRequestError(RequestException.class, "500 SERVER_ERROR down",
                HydraException.fromResponse(request, 500, new BaseResponse("SERVER_ERROR", "down")));
        // A parse error gets code 0, result PARSE_EXCEPTION and "Unable to parse: " followed by
        // the bad text.
        assertRequestError(RequestException.class, "0 PARSE_EXCEPTION Unable to parse: bad json",
                HydraException.fromParseError(request, "bad json"));
        IOException cause = new IOException("reset");
        // fromThrowable returns the WrappedException subclass while wrap returns a plain
        // HydraException; both keep the very same cause object.
        HydraException wrapped = HydraException.fromThrowable(cause);
        assertEquals(WrappedException.class, wrapped.getClass());
        assertSame(cause, wrapped.getCause());
        HydraException plain = HydraException.wrap(cause);
        assertEquals(HydraException.class, plain.getClass());
        assertSame(cause, plain.getCause());
    }
}
