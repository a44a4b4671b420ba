/*
 * Follows the same parsing and event flow as the other getGroupListEvent callbacks, but with no
 * UI. Failures, codes other than "200" and parse errors only set the data to null before the event
 * is posted. It shares the getGroupListEvent instance with other callbacks, so a later reply
 * overwrites the data that instance holds.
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
class GroupListCallbackNoDialog extends HttpCallback {
    final ChatGroupRequester owner;


    GroupListCallbackNoDialog(ChatGroupRequester owner) {
        this.owner = owner;
    }


    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        super.onFailure(callMessage, throwable);
        // No message is shown, and null data is the only failure signal.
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
            // Parse errors are still reported to HttpHelper even though nothing is shown.
            HttpHelper.getInstance(owner.application).onParseError(callMessage, responseString);
        }
        EventBus.getDefault().post(owner.getGroupListEvent);
    }

}
