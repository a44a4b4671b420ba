/*
 * Handles the answer to the certification status query. A body whose api_code is "200" shows the
 * server message and marks the identity as verified through the manager. Any other code shows the
 * message as an error and leaves the identity state alone.
 */
package com.bratetix.commonapp.module.identy;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

/**
 * 查询认证状态的回调
 */
class CertQueryCallback extends CallBack {
    /**
     * UI calls go through manager.activity, read when the answer arrives, so they reach whichever
     * activity the manager stored last.
     */
    final IdentityManager manager;

    CertQueryCallback(IdentityManager manager) {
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
            ResponseResult response = gson.fromJson(result, ResponseResult.class);
            // If the parsed object or its code is null, the equals call throws and the catch shows
            // a parse error instead.
            if (response.getApi_code().equals("200")) {
                manager.activity.showSuccess(response.getApi_msg());
                manager.updateIdentityStatus(true);
            } else {
                manager.activity.showError(response.getApi_msg());
            }
        } catch (Exception e) {
            manager.activity.showParseError();
            // The raw body is reported together with its request.
            HttpHelper.getInstance(manager.application).reportParseError(callMessage, result);
        }
    }
}
