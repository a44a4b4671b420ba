/*
 * Reports the outcome of a group action by posting owner.applyIntoGroupEvent without changing its
 * contents. The event is posted on a network failure and on code "200". It is not posted when the
 * server returns another code or the body fails to parse; those paths only show a toast or a
 * parse-error tip.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class GroupActionCallback2 extends HttpCallback {
    final ChatGroupRequester owner;

    GroupActionCallback2(ChatGroupRequester owner) {this.owner = owner;}


    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        super.onFailure(callMessage, throwable);
        owner.activity.showNetErrorTip();
        EventBus.getDefault().post(owner.applyIntoGroupEvent);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String responseString) {
        super.onSuccess(callMessage, responseString);
        try {
            Gson gson = new Gson();
            // Only the code and the message are read from ResponseResult, and no payload is used.
            ResponseResult responseResult = gson.fromJson(responseString, ResponseResult.class);
            if (responseResult.getApi_code().equals("200")) {
                EventBus.getDefault().post(owner.applyIntoGroupEvent);
            } else {
                owner.activity.showToastShort(responseResult.getMsg());
            }
        } catch (Exception e) {
            owner.activity.showParseErrorTip();
            HttpHelper.getInstance(owner.application).onParseError(callMessage, responseString);
        }
    }

}
