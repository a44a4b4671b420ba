/*
 * Handles the daily sign reply. A 200 code marks the requester's shared SignData as signed today
 * and posts it to SignActivity.onSign. Any other code shows the server's api_msg as a toast.
 */
package com.bratetix.commonapp.module.sign.newsign;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.sign.SignResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class SignRequestCallback extends HttpCallback {
    final SignRequester requester;

    SignRequestCallback(SignRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        try {
            Gson gson = new Gson();
            SignResponse signResponse = gson.fromJson(json, SignResponse.class);//将参数json转成SignResponse对象

            //根据服务器返回的数据中的code判断是否签到成功
            if (signResponse.getApi_code().equals("200")) {
                // Set to true rather than read from the response, and the same SignData instance
                // is reused across requests.
                requester.signData.isSignToday = true;
                EventBus.getDefault().post(requester.signData);
            } else {
                requester.activity.showToastShort(signResponse.getApi_msg());
            }
        } catch (Exception e) {
            // requester.activity is the one passed to requestSign, so it is set before this
            // callback can run.
            requester.activity.showParseError();
            HttpHelper.getInstance(requester.application).handleParseError(message, json);
        }
    }

    @Override
    public void onFailure(CallMessage message, Throwable throwable) {
        requester.activity.showNetException();
    }
}
