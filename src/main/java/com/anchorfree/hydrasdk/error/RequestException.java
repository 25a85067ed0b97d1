/*
 * HydraException for a failed backend request, exposing the status code, result and error text as
 * public fields.
 */
package com.anchorfree.hydrasdk.error;

import com.anchorfree.hydrasdk.api.Request;

/**
 * Common Exception for all unsuccessful backend requests.
 */
public class RequestException extends HydraException {

    public final int code;
    public final String error;
    public final String result;
    @SuppressWarnings({ "UnusedDeclaration", "unused" }) private final Request request;

    public RequestException(Request request, int code, String result, String error) {
        // The message calls request.toString(), so a null request throws here. For result "FAIL"
        // the message reads "Error on request <request> FAIL".
        super("Error on request " + request.toString() + " " + result);
        this.request = request;
        this.code = code;
        this.error = error;
        this.result = result;
    }

}
