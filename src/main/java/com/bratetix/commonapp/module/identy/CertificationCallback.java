/*
 * Handles the reply to a verification request. On code 200 the base64 url field is decoded to
 * UTF-8 text and handed to the manager's launchAlipayAuth along with its activity. Any other code
 * shows the server message. A network failure shows a net error, and a parse failure shows an
 * error and is also reported.
 */
package com.bratetix.commonapp.module.identy;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import java.nio.charset.StandardCharsets;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

/**
 * The reply carries the verification page's address (base64, as asked), which is opened in
 * Alipay.
 */
class CertificationCallback extends CallBack {
    final IdentityManager manager;

    CertificationCallback(IdentityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        manager.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            UrlResponse response = new Gson().fromJson(result, UrlResponse.class);
            if ("200".equals(response.getApi_code())) {
                // A malformed base64 string throws IllegalArgumentException, and a null url throws
                // as well. Both land in the catch and are treated as parse errors.
                String url = new String(android.util.Base64.decode(response.url, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
                manager.launchAlipayAuth(manager.activity, url);
            } else {
                // A code other than 200 shows the server's own message.
                manager.activity.showError(response.getApi_msg());
            }
        } catch (Exception e) {
            manager.activity.showParseError();
            HttpHelper.getInstance(manager.application).reportParseError(callMessage, result);
        }
    }

    /**
     * Adds only url to the common code and message fields.
     */
    static class UrlResponse extends ResponseResult {
        String url;
    }
}
