/*
 * Turns the reply to an apply-member request into chatGroupApplyMemberEvent, which lives on
 * ChatGroupRequester and is reused across requests. Every path sets its data and then posts it
 * once. Messages go through owner.activity's own tip and toast methods.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupApplyMemberResponse;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class ApplyMemberCallback extends HttpCallback {
    final ChatGroupRequester owner;

    ApplyMemberCallback(ChatGroupRequester owner) {this.owner = owner;}


    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        super.onFailure(callMessage, throwable);
        // Null data tells subscribers the call failed, and the network tip has already been shown
        // here.
        owner.chatGroupApplyMemberEvent.data = null;
        owner.activity.showNetErrorTip();
        EventBus.getDefault().post(owner.chatGroupApplyMemberEvent);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String responseString) {
        super.onSuccess(callMessage, responseString);
        try {
            Gson gson = new Gson();
            GroupApplyMemberResponse groupApplyMemberResponse = gson.fromJson(responseString, GroupApplyMemberResponse.class);
            if (groupApplyMemberResponse.getApi_code().equals("200")) {
                // On success the whole response object is stored, not an inner data field.
                owner.chatGroupApplyMemberEvent.data = groupApplyMemberResponse;
            } else {
                owner.chatGroupApplyMemberEvent.data = null;
                owner.activity.showToastShort(groupApplyMemberResponse.getMsg());
            }
        } catch (Exception e) {
            owner.chatGroupApplyMemberEvent.data = null;
            owner.activity.showParseErrorTip();
            HttpHelper.getInstance(owner.application).onParseError(callMessage, responseString);
        }
        // Posted on every path.
        EventBus.getDefault().post(owner.chatGroupApplyMemberEvent);
    }

}
