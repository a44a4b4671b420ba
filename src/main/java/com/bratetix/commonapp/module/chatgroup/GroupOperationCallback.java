/*
 * Posts owner.reportGroupEvent, unchanged, after a network failure or a "200" reply. Other codes
 * show the server message, and parse errors show a tip and are reported, with no post in either
 * case. Apart from the event it posts, it follows the same pattern as GroupActionCallback2.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class GroupOperationCallback extends HttpCallback {
    final ChatGroupRequester owner;

    GroupOperationCallback(ChatGroupRequester owner) {this.owner = owner;}


    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        super.onFailure(callMessage, throwable);
        owner.activity.showNetErrorTip();
        // The same event goes out here as on success, and this callback sets nothing on it.
        EventBus.getDefault().post(owner.reportGroupEvent);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String responseString) {
        super.onSuccess(callMessage, responseString);
        try {
            Gson gson = new Gson();
            // Only the code and the message are read, and no payload is used.
            ResponseResult responseResult = gson.fromJson(responseString, ResponseResult.class);
            if (responseResult.getApi_code().equals("200")) {
                EventBus.getDefault().post(owner.reportGroupEvent);
            } else {
                owner.activity.showToastShort(responseResult.getMsg());
            }
        } catch (Exception e) {
            owner.activity.showParseErrorTip();
            HttpHelper.getInstance(owner.application).onParseError(callMessage, responseString);
        }
    }

}
