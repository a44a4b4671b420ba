/*
 * Splits a group member reply into the admin list and the member list on groupMemberListEvent,
 * then posts that event once per reply. On every path both lists are set together: either both
 * come from the response or both are null. Messages go through owner.activity's tip and toast
 * methods.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMemberListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class GroupMemberListCallback extends HttpCallback {
    final ChatGroupRequester owner;

    GroupMemberListCallback(ChatGroupRequester owner) {this.owner = owner;}


    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        super.onFailure(callMessage, throwable);
        // Both lists are cleared so that neither keeps an earlier reply's members.
        owner.groupMemberListEvent.adminList = null;
        owner.groupMemberListEvent.memberList = null;
        owner.activity.showNetErrorTip();
        EventBus.getDefault().post(owner.groupMemberListEvent);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String responseString) {
        super.onSuccess(callMessage, responseString);
        try {
            Gson gson = new Gson();
            GroupMemberListResponse chatGroupMemberListResponse = gson.fromJson(responseString, GroupMemberListResponse.class);
            if (chatGroupMemberListResponse.getApi_code().equals("200")) {
                // A missing data object throws here, before either list is written, and the catch
                // then clears both.
                owner.groupMemberListEvent.adminList = chatGroupMemberListResponse.data.admin_list;
                owner.groupMemberListEvent.memberList = chatGroupMemberListResponse.data.member_list;
            } else {
                owner.groupMemberListEvent.adminList = null;
                owner.groupMemberListEvent.memberList = null;
                owner.activity.showToastShort(chatGroupMemberListResponse.getMsg());
            }
        } catch (Exception e) {
            owner.groupMemberListEvent.adminList = null;
            owner.groupMemberListEvent.memberList = null;
            owner.activity.showParseErrorTip();
            HttpHelper.getInstance(owner.application).onParseError(callMessage, responseString);
        }
        // Posted after every branch.
        EventBus.getDefault().post(owner.groupMemberListEvent);
    }

}
