/*
 * Fills the manager's groupDetail with the group info from the reply. It posts that object on
 * EventBus after a failure, a rejection or a success alike, so each request yields one event.
 */
package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.message.GroupInfoResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Detail of one group, posted as the manager's GroupDetailData; groupInfo stays null on failure.
 */
class GroupDetailCallback extends SimpleHttpCallback {
    final MessageManager manager;

    GroupDetailCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        manager.groupDetail.groupInfo = null;
        EventBus.getDefault().post(manager.groupDetail);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        // Cleared before parsing, so any non-200 or unparsable reply shows up as a null groupInfo
        // rather than the previous group.
        manager.groupDetail.groupInfo = null;
        try {
            GroupInfoResponse result = new Gson().fromJson(responseString, GroupInfoResponse.class);
            if (result.getApi_code().equals("200")) {
                // result.data is taken as given; a 200 reply without data also posts null.
                manager.groupDetail.groupInfo = result.data;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(manager.app).onParseError(call, responseString);
        }
        EventBus.getDefault().post(manager.groupDetail);
    }
}
