/*
 * Fills sonGroupListEvent from a group list reply and posts it once per reply. It parses the same
 * ChatGroupListResponse as the other list callbacks, but it writes to a separate event object, so
 * its posts never overwrite getGroupListEvent. Errors appear through owner.activity's tip and
 * toast methods.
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
class GroupListCallback extends HttpCallback {
    final ChatGroupRequester owner;

    GroupListCallback(ChatGroupRequester owner) {this.owner = owner;}

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        super.onFailure(callMessage, throwable);
        // Null data marks the failure for subscribers.
        owner.sonGroupListEvent.data = null;
        owner.activity.showNetErrorTip();
        EventBus.getDefault().post(owner.sonGroupListEvent);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String responseString) {
        super.onSuccess(callMessage, responseString);
        try {
            Gson gson = new Gson();
            ChatGroupListResponse chatGroupListResponse = gson.fromJson(responseString, ChatGroupListResponse.class);
            if (chatGroupListResponse.getApi_code().equals("200")) {
                // On "200" the list is taken as delivered. Gson leaves it null if the body omits
                // the field.
                owner.sonGroupListEvent.data = chatGroupListResponse.data;
            } else {
                owner.sonGroupListEvent.data = null;
                owner.activity.showToastShort(chatGroupListResponse.getMsg());
            }
        } catch (Exception e) {
            owner.sonGroupListEvent.data = null;
            owner.activity.showParseErrorTip();
            HttpHelper.getInstance(owner.application).onParseError(callMessage, responseString);
        }
        // Posted on every path, so listeners waiting for the list always get an answer.
        EventBus.getDefault().post(owner.sonGroupListEvent);
    }

}
