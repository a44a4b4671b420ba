/*
 * Handles the response to a group action: it shows the outcome to the user and, on api_code "200",
 * posts ChatGroupRequester's shared setFriendRemarkName event on the default EventBus. A network
 * failure only shows the network error and posts nothing. Other codes show the server's msg; parse
 * errors show a JSON error and are also reported to HttpHelper.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.app.Activity;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

class GroupActionCallback extends SimpleHttpCallback {

    private final Activity activity;
    private final ChatGroupRequester chatGroupApi;

    GroupActionCallback(ChatGroupRequester chatGroupApi, Activity activity) {
        this.chatGroupApi = chatGroupApi;
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        chatGroupApi.showNetException(activity);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        try {
            // ResponseResult is parsed as a plain result with no payload; only its code and
            // messages are used.
            ResponseResult result = new Gson().fromJson(responseString, ResponseResult.class);
            if (result.getApi_code().equals("200")) {
                // The success toast appears only when api_msg is non-empty, and the event is
                // posted either way.
                if (!StringUtil.isEmptyOrNull(result.getApi_msg())) {
                    chatGroupApi.showApiSuccess(activity, result.getApi_msg());
                }
                EventBus.getDefault().post(chatGroupApi.setFriendRemarkName);
            } else {
                chatGroupApi.showApiError(activity, result.getMsg());
            }
        } catch (Exception e) {
            chatGroupApi.showJsonException(activity);
            HttpHelper.getInstance(chatGroupApi.application).onParseError(call, responseString);
        }
    }
}
