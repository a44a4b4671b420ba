/*
 * Turns the verification result query into an identity status event. Every outcome, including
 * network failure and unparseable bodies, ends in updateIdentityStatus, so an event is always
 * posted.
 */
package com.bratetix.commonapp.module.identy;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.rpbauth.RpbResultResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

/**
 * 查询实名认证结果的回调
 */
class RpbResultCallback extends CallBack {
    final IdentityManager manager;

    RpbResultCallback(IdentityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        manager.activity.showNetError();
        // A failed status is posted even though no body arrived.
        manager.updateIdentityStatus(false);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        // 处理验证结果
        try {
            Gson gson = new Gson();
            RpbResultResponse response = gson.fromJson(result, RpbResultResponse.class);
            String rpbStatusCode = response.getRpbStatusCode();
            // Only the exact string "1" counts as success; "0", any other value or a null status
            // posts false, and the constant-first equals never throws on null.
            if ("1".equals(rpbStatusCode)) {//认证成功
                manager.updateIdentityStatus(true);
            } else {
                manager.updateIdentityStatus(false);
            }
        } catch (Exception e) {
            manager.activity.showParseError();
            HttpHelper.getInstance(manager.application).reportParseError(callMessage, result);
            // The parse error path also posts a failed status after reporting the body.
            manager.updateIdentityStatus(false);
        }
    }
}
