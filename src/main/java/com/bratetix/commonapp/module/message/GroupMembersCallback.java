/*
 * Fills the manager's groupMembers with the member list from the reply and posts it on EventBus
 * after a failure, a rejection, a parse error or a success alike.
 */
package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.message.GroupMemberItemListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Members of one group, posted as the manager's GroupMembersData; members stays null on failure.
 */
class GroupMembersCallback extends SimpleHttpCallback {
    final MessageManager manager;

    GroupMembersCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        manager.groupMembers.members = null;
        EventBus.getDefault().post(manager.groupMembers);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        // Reset before parsing, so a non-200 or unparsable reply posts null instead of the members
        // of a group asked for earlier.
        manager.groupMembers.members = null;
        try {
            GroupMemberItemListResponse result = new Gson().fromJson(responseString, GroupMemberItemListResponse.class);
            if (result.getApi_code().equals("200")) {
                manager.groupMembers.members = result.data;
            }
        } catch (Exception e) {
            // The parse error is only reported; the post below still runs, with members null.
            HttpHelper.getInstance(manager.app).onParseError(call, responseString);
        }
        EventBus.getDefault().post(manager.groupMembers);
    }
}
