/*
 * Handles the group list reply for a request tied to a given Activity. Every outcome writes into
 * the shared getGroupListEvent owned by ChatGroupRequester, then posts that same instance on
 * EventBus once per reply. Errors are shown through owner helpers that take the passed Activity,
 * not through owner.activity.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.app.Activity;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * 获取群组列表
 */
class ActivityGroupListCallback extends HttpCallback {
    final ChatGroupRequester owner;
    final Activity activity;


    ActivityGroupListCallback(ChatGroupRequester owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }


    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        super.onFailure(callMessage, throwable);
        // Data is cleared before posting so that a previous reply's list never travels with this
        // failure, and null data is how subscribers see it.
        owner.getGroupListEvent.data = null;
        owner.showNetException(activity);
        EventBus.getDefault().post(owner.getGroupListEvent);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String responseString) {
        super.onSuccess(callMessage, responseString);
        try {
            Gson gson = new Gson();
            ChatGroupListResponse chatGroupListResponse = gson.fromJson(responseString, ChatGroupListResponse.class);
            // The code is compared as a string. A null code or a null parse result throws here and
            // ends in the catch, where it is handled as a parse error.
            if (chatGroupListResponse.getApi_code().equals("200")) {
                owner.getGroupListEvent.data = chatGroupListResponse.data;
            } else {
                owner.getGroupListEvent.data = null;
                owner.showApiError(activity, chatGroupListResponse.getMsg());
            }
        } catch (Exception e) {
            owner.getGroupListEvent.data = null;
            owner.showJsonException(activity);
            HttpHelper.getInstance(owner.application).onParseError(callMessage, responseString);
        }
        // Posted after every branch, errors included, so subscribers always hear back.
        EventBus.getDefault().post(owner.getGroupListEvent);
    }

}
