package com.bratetix.commonapp.util;

import lib.okhttp.simple.CallMessage;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The answer to a request made and waited for: its body and the call it came from.
 */
public class ExecuteResponse {
    private final Response response;
    private final CallMessage call;

    ExecuteResponse(Response response, CallMessage call) {
        this.response = response;
        this.call = call;
    }

    public ResponseBody body() {
        return response.body();
    }

    public CallMessage getCall() {
        return call;
    }
}
