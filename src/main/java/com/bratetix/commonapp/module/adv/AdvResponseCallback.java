/*
 * Takes the ad-banner reply for one AdvManager request and passes the parsed response, or null, to
 * AdvManager.dispatchResponse together with the hashValue captured at send time. A network
 * failure, a non-"200" api code and a parse error all end as null, so subscribers are notified on
 * every path.
 */
package com.bratetix.commonapp.module.adv;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.adv.AdvResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class AdvResponseCallback extends HttpCallback {
    final AdvManager owner;
    final int hashCode; // the hash value the request was sent with

    AdvResponseCallback(AdvManager owner, int hashCode) {
        this.owner = owner;
        this.hashCode = hashCode;
    }

    @Override
    public void onFailure(CallMessage msg, Throwable e) {
        owner.dispatchResponse(null, hashCode);
    }

    @Override
    public void onSuccess(CallMessage msg, String result) {
        AdvResponse response = null;
        try {
            response = new Gson().fromJson(result, AdvResponse.class);
            // An empty body makes Gson return null, and a null api_code throws in equals; both
            // exceptions land in the catch below and are handled as parse errors.
            if (response.getApi_code().equals("200")) {

            } else {
                response = null;
            }
        } catch (Exception e) {
            response = null;
            // The parse error is reported to HttpHelper first, and the null response is still
            // dispatched after the catch.
            HttpHelper.getInstance(owner.application).onParseError(msg, result);
        }

        owner.dispatchResponse(response, hashCode);
    }
}
