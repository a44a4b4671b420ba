/*
 * Parses a group list reply into getGroupListEvent without showing anything. Code "200" stores the
 * list, while any other code, a failure or a parse error leaves the data null. The event is posted
 * once per reply on every path, so callers that only listen on EventBus always hear back.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * 获取群组列表
 */
class SilentGroupListCallback extends HttpCallback {
    final ChatGroupRequester owner;


    SilentGroupListCallback(ChatGroupRequester owner) {
        this.owner = owner;
    }


    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        super.onFailure(callMessage, throwable);
        // Null data is the only sign of failure here.
        owner.getGroupListEvent.data = null;
        EventBus.getDefault().post(owner.getGroupListEvent);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String responseString) {
        super.onSuccess(callMessage, responseString);
        try {
            Gson gson = new Gson();
            ChatGroupListResponse chatGroupListResponse = gson.fromJson(responseString, ChatGroupListResponse.class);
            if (chatGroupListResponse.getApi_code().equals("200")) {
                owner.getGroupListEvent.data = chatGroupListResponse.data;
            } else {
                owner.getGroupListEvent.data = null;
            }
        } catch (Exception e) {
            owner.getGroupListEvent.data = null;
            // The raw body still goes to HttpHelper's parse-error hook.
            HttpHelper.getInstance(owner.application).onParseError(callMessage, responseString);
        }
        // Posted after every branch.
        EventBus.getDefault().post(owner.getGroupListEvent);
    }

}
