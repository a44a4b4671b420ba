/*
 * Handles the sign info reply. A 200 code fills the requester's shared CheckSignData with the
 * parsed response and posts it for SignActivity.onSignCheckResult. Any other code, a parse error
 * or a network failure posts nothing, so the panel keeps its previous state.
 */
package com.bratetix.commonapp.module.sign.newsign;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.sign.SignResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class SignInfoCallback extends HttpCallback {
    final SignRequester requester;

    SignInfoCallback(SignRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        try {
            Gson gson = new Gson();
            SignResponse signResponse = gson.fromJson(json, SignResponse.class);
            if (signResponse.getApi_code().equals("200")) {
                requester.checkSignData.isSignToday = signResponse.isSignToday();
                requester.checkSignData.signResponse = signResponse;
                EventBus.getDefault().post(requester.checkSignData);
            }
        } catch (Exception e) {
            // Unlike the other callbacks, this shows no message to the user; only HttpHelper's
            // parse error handling runs.
            HttpHelper.getInstance(requester.application).handleParseError(message, json);
        }
    }

    @Override
    public void onFailure(CallMessage message, Throwable throwable) {

    }
}
