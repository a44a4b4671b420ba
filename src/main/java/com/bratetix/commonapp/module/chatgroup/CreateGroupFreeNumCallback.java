/*
 * Fills ChatGroupRequester's shared createGroupFreeNumEvent and posts it on the default EventBus.
 * An api_code of "200" sets the parsed data and posts it. A network failure clears data, shows the
 * network error and still posts, so subscribers receive null data. Other codes and parse errors
 * only show a message and post nothing, leaving the event's data as it was.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.app.Activity;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.CreateGroupFreeNumResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

class CreateGroupFreeNumCallback extends SimpleHttpCallback {

    private final Activity activity;
    private final ChatGroupRequester chatGroupApi;

    CreateGroupFreeNumCallback(ChatGroupRequester chatGroupApi, Activity activity) {
        this.chatGroupApi = chatGroupApi;
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        // Cleared before posting because the shared event may still hold an earlier result.
        chatGroupApi.createGroupFreeNumEvent.data = null;
        chatGroupApi.showNetException(activity);
        EventBus.getDefault().post(chatGroupApi.createGroupFreeNumEvent);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        try {
            // An empty body or a null api_code throws here and takes the parse-error path.
            CreateGroupFreeNumResponse result = new Gson().fromJson(responseString, CreateGroupFreeNumResponse.class);
            if (result.getApi_code().equals("200")) {
                chatGroupApi.createGroupFreeNumEvent.data = result.data;
                EventBus.getDefault().post(chatGroupApi.createGroupFreeNumEvent);
            } else {
                chatGroupApi.showApiError(activity, result.getMsg());
            }
        } catch (Exception e) {
            chatGroupApi.showJsonException(activity);
            HttpHelper.getInstance(chatGroupApi.application).onParseError(call, responseString);
        }
    }
}
