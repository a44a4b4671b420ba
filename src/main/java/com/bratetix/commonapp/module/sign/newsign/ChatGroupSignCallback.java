/*
 * Handles the reply to a group sign request. It parses the JSON into SignResponse, shows a toast
 * for a non-200 code, and posts the requester's shared ChatGroupSignData carrying api_msg.
 */
package com.bratetix.commonapp.module.sign.newsign;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.sign.SignResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class ChatGroupSignCallback extends HttpCallback {
    final SignRequester requester;

    ChatGroupSignCallback(SignRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        try {
            Gson gson = new Gson();
            SignResponse signResponse = gson.fromJson(json, SignResponse.class);
            // A non-200 code still falls through after the toast, so the message is stored and the
            // event is posted whatever the code.
            if (!signResponse.getApi_code().equals("200")) {
                requester.activity.showToastShort(signResponse.getApi_msg());
            }
            requester.chatGroupSignData.msg = signResponse.getApi_msg();
            EventBus.getDefault().post(requester.chatGroupSignData);
        } catch (Exception e) {
            requester.activity.showParseError();
            HttpHelper.getInstance(requester.application).handleParseError(message, json);
        }
    }

    @Override
    public void onFailure(CallMessage message, Throwable throwable) {
        requester.activity.showNetException();
    }
}
