/*
 * Handles the reply setting answer: a "200" code posts the manager's reply settings object on the
 * EventBus, and any other code shows the server message as an error.
 */
package com.bratetix.commonapp.module.identy;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

class ReplySettingCallback extends CallBack {
    final IdentityManager manager;

    ReplySettingCallback(IdentityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        super.onFailure(callMessage, throwable);
        manager.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        super.onSuccess(callMessage, result);
        try {
            Gson gson = new Gson();
            ResponseResult response = gson.fromJson(result, ResponseResult.class);
            if (response.getApi_code().equals("200")) {
                // Nothing from the response body is copied in; the posted object carries only the
                // hashCode stamped by submitReplySettings.
                EventBus.getDefault().post(manager.replySettings);
            } else {
                manager.activity.showError(response.getApi_msg());
            }
        } catch (Exception e) {
            // A body that fails to parse or has no code shows a parse error and is reported
            // together with its request.
            manager.activity.showParseError();
            HttpHelper.getInstance(manager.application).reportParseError(callMessage, result);
        }
    }
}
