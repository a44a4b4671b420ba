/*
 * On api_code "200", sets isOk and data on ChatGroupRequester's shared groupListMsgEvent, then
 * posts the event on the default EventBus. The event is posted after every response and on network
 * failure. Nothing here resets isOk or data, so a failed call posts whatever the event already
 * held.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupListMsgResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

class GroupListMsgCallback extends SimpleHttpCallback {

    private final ChatGroupRequester chatGroupApi;

    GroupListMsgCallback(ChatGroupRequester chatGroupApi) {
        this.chatGroupApi = chatGroupApi;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        EventBus.getDefault().post(chatGroupApi.groupListMsgEvent);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        try {
            GroupListMsgResponse result = new Gson().fromJson(responseString, GroupListMsgResponse.class);
            if (result.getApi_code().equals("200")) {
                chatGroupApi.groupListMsgEvent.isOk = true;
                chatGroupApi.groupListMsgEvent.data = result.data;
            }
        } catch (Exception e) {
            // Parse errors are reported to HttpHelper and then fall through to the post below.
            HttpHelper.getInstance(chatGroupApi.application).onParseError(call, responseString);
        }
        EventBus.getDefault().post(chatGroupApi.groupListMsgEvent);
    }
}
