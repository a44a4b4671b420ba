/*
 * Handles the answer to the verification token request. A "200" code hands the token to
 * markAuthPending, which raises the manager's one-shot pending flag. Any other code shows the
 * server message as an error and leaves the flag down.
 */
package com.bratetix.commonapp.module.identy;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.rpbauth.RpbVerifyResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

/**
 * 获取Token的回调
 */
class RpbTokenCallback extends CallBack {
    final IdentityManager manager;

    RpbTokenCallback(IdentityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        manager.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            Gson gson = new Gson();
            RpbVerifyResponse response = gson.fromJson(result, RpbVerifyResponse.class);
            if (response.getApi_code().equals("200")) {
                String token = response.getToken();
                // The token is passed as the url argument of markAuthPending, together with the
                // activity the manager already holds.
                manager.markAuthPending(manager.activity, token);
            } else {
                manager.activity.showError(response.getApi_msg());
            }
        } catch (Exception e) {
            // Parse failures show a message and report the body together with its request.
            manager.activity.showParseError();
            HttpHelper.getInstance(manager.application).reportParseError(callMessage, result);
        }
    }
}
