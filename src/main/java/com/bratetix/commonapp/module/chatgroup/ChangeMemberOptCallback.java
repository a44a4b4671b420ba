/*
 * Handles the response to a member option change: it shows the result through ChatGroupRequester's
 * message helpers and posts the shared changeMemberOptResultEvent on the default EventBus. The
 * event is posted on network failure and on api_code "200". Other codes show the server's msg, and
 * parse errors show a JSON error and go to HttpHelper; neither of these posts the event.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.app.Activity;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.ChangeMemberOptResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

class ChangeMemberOptCallback extends SimpleHttpCallback {

    private final Activity activity;
    private final ChatGroupRequester chatGroupApi;

    ChangeMemberOptCallback(ChatGroupRequester chatGroupApi, Activity activity) {
        this.chatGroupApi = chatGroupApi;
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        chatGroupApi.showNetException(activity);
        EventBus.getDefault().post(chatGroupApi.changeMemberOptResultEvent);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        try {
            // An empty body or a null api_code throws inside the try and is handled as a parse
            // error.
            ChangeMemberOptResponse result = new Gson().fromJson(responseString, ChangeMemberOptResponse.class);
            if (result.getApi_code().equals("200")) {
                EventBus.getDefault().post(chatGroupApi.changeMemberOptResultEvent);
            } else {
                chatGroupApi.showApiError(activity, result.getMsg());
            }
        } catch (Exception e) {
            chatGroupApi.showJsonException(activity);
            HttpHelper.getInstance(chatGroupApi.application).onParseError(call, responseString);
        }
    }
}
