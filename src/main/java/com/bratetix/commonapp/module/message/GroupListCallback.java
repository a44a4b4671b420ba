/*
 * Parses the user's group list and passes each entry to manager.updateGroupConversation in turn.
 * No event is posted, so a failed or rejected reply leaves the stored conversations as they were.
 */
package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupListResponse;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;


/**
 * The user's groups: each one updates its stored conversation.
 */
class GroupListCallback extends SimpleHttpCallback {
    final MessageManager manager;

    GroupListCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);

    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        try {
            ChatGroupListResponse result = new Gson().fromJson(responseString, ChatGroupListResponse.class);
            // A 200 reply with null data is skipped. An exception thrown while updating one group
            // stops the loop for the rest and is reported as a parse error.
            if (result.getApi_code().equals("200") && result.data != null) {
                for (GroupMember member : result.data) {
                    manager.updateGroupConversation(member);
                }
            }
        } catch (Exception e) {
            HttpHelper.getInstance(manager.app).onParseError(call, responseString);
        }
    }
}
