/*
 * On api_code "200", sets isOk and data on ChatGroupRequester's shared groupHistoryMsgEvent from
 * the parsed response, then posts the event on the default EventBus. The event is posted after
 * every response and on network failure. Nothing here resets isOk or data, so subscribers of a
 * failed call see the values left from before.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.OfflineMsgResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

class GroupOfflineMsgCallback extends SimpleHttpCallback {

    private final ChatGroupRequester chatGroupApi;

    GroupOfflineMsgCallback(ChatGroupRequester chatGroupApi) {
        this.chatGroupApi = chatGroupApi;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        EventBus.getDefault().post(chatGroupApi.groupHistoryMsgEvent);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        try {
            OfflineMsgResponse result = new Gson().fromJson(responseString, OfflineMsgResponse.class);
            if (result.getApi_code().equals("200")) {
                chatGroupApi.groupHistoryMsgEvent.isOk = true;
                chatGroupApi.groupHistoryMsgEvent.data = result.data;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(chatGroupApi.application).onParseError(call, responseString);
        }
        // One post after the try/catch covers the ok, error-code and parse-error cases alike.
        EventBus.getDefault().post(chatGroupApi.groupHistoryMsgEvent);
    }
}
