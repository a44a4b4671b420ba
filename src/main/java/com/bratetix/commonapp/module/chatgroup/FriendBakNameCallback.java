/*
 * Fills ChatGroupRequester's shared myBakNameListEvent and posts it on the default EventBus once
 * per response. Data is set only when api_code is "200"; network failures, other codes and parse
 * errors set it to null. No message is shown to the user.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.FriendBakNameResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

class FriendBakNameCallback extends SimpleHttpCallback {

    private final ChatGroupRequester chatGroupApi;

    FriendBakNameCallback(ChatGroupRequester chatGroupApi) {
        this.chatGroupApi = chatGroupApi;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        chatGroupApi.myBakNameListEvent.data = null;
        EventBus.getDefault().post(chatGroupApi.myBakNameListEvent);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        try {
            FriendBakNameResponse result = new Gson().fromJson(responseString, FriendBakNameResponse.class);
            if (result.getApi_code().equals("200")) {
                chatGroupApi.myBakNameListEvent.data = result.data;
            } else {
                chatGroupApi.myBakNameListEvent.data = null;
            }
        } catch (Exception e) {
            // Nulled so that a stale list from an earlier call is not posted as this call's
            // result.
            chatGroupApi.myBakNameListEvent.data = null;
            HttpHelper.getInstance(chatGroupApi.application).onParseError(call, responseString);
        }
        // Posting after the try/catch means every response, whether ok, an error code or
        // unparsable, reaches subscribers exactly once.
        EventBus.getDefault().post(chatGroupApi.myBakNameListEvent);
    }
}
