/*
 * On api_code "200", sets isOk and data on ChatGroupRequester's shared offlineMsgEvent from the
 * parsed response, then posts the event on the default EventBus. The event is posted after every
 * response and on network failure. isOk and data are never reset here, so a failed call posts the
 * event's earlier state.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.OfflineMsgResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

class OfflineMsgCallback extends SimpleHttpCallback {

    private final ChatGroupRequester chatGroupApi;

    OfflineMsgCallback(ChatGroupRequester chatGroupApi) {
        this.chatGroupApi = chatGroupApi;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        EventBus.getDefault().post(chatGroupApi.offlineMsgEvent);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        try {
            OfflineMsgResponse result = new Gson().fromJson(responseString, OfflineMsgResponse.class);
            if (result.getApi_code().equals("200")) {
                chatGroupApi.offlineMsgEvent.isOk = true;
                chatGroupApi.offlineMsgEvent.data = result.data;
            }
        } catch (Exception e) {
            // Parse errors go to HttpHelper and then fall through to the single post below.
            HttpHelper.getInstance(chatGroupApi.application).onParseError(call, responseString);
        }
        EventBus.getDefault().post(chatGroupApi.offlineMsgEvent);
    }
}
