/*
 * Handles the response to a group option change: it reports the outcome through
 * ChatGroupRequester's helpers and posts the shared friendSetPriceEvent on the default EventBus.
 * The event is posted on network failure and on api_code "200", after an optional success toast.
 * Other codes show the server's msg, and parse errors show a JSON error; neither of these posts
 * the event.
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

class GroupOptionCallback extends SimpleHttpCallback {

    private final Activity activity;
    private final ChatGroupRequester chatGroupApi;

    GroupOptionCallback(ChatGroupRequester chatGroupApi, Activity activity) {
        this.chatGroupApi = chatGroupApi;
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        chatGroupApi.showNetException(activity);
        // Posted after a network failure as well, so subscribers are notified whether or not the
        // call went through.
        EventBus.getDefault().post(chatGroupApi.friendSetPriceEvent);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        try {
            // An empty body or a null api_code throws inside the try and takes the parse-error
            // path.
            ResponseResult result = new Gson().fromJson(responseString, ResponseResult.class);
            if (result.getApi_code().equals("200")) {
                if (!StringUtil.isEmptyOrNull(result.getApi_msg())) {
                    chatGroupApi.showApiSuccess(activity, result.getApi_msg());
                }
                EventBus.getDefault().post(chatGroupApi.friendSetPriceEvent);
            } else {
                chatGroupApi.showApiError(activity, result.getMsg());
            }
        } catch (Exception e) {
            chatGroupApi.showJsonException(activity);
            HttpHelper.getInstance(chatGroupApi.application).onParseError(call, responseString);
        }
    }
}
