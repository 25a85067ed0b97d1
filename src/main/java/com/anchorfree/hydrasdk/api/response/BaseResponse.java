package com.anchorfree.hydrasdk.api.response;

/**
 * The result code and error text that every backend response carries.
 */
public class BaseResponse {

    private final String result;
    private final String error;

    public BaseResponse(String result, String error) {
        this.result = result;
        this.error = error;
    }

    public String getResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
