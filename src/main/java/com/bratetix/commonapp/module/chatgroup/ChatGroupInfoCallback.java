/*
 * Handles the group info reply. Code "200" stores the info in chatGroupInfoEvent, "502" is treated
 * as the group being dismissed, and any other code shows the server message. Whatever the outcome,
 * chatGroupInfoEvent is posted last, after any GroupDismissedEvent, so subscribers see the
 * dismissal before the null info.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.app.Activity;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.event.GroupDismissedEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoResponse;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * 获取群组信息
 */
class ChatGroupInfoCallback extends HttpCallback {
    final ChatGroupRequester owner;
    final Activity activity;

    ChatGroupInfoCallback(ChatGroupRequester owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }


    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        super.onFailure(callMessage, throwable);
        // Null data together with the posted event is how subscribers learn of the failure.
        owner.chatGroupInfoEvent.data = null;
        owner.showNetException(activity);
        EventBus.getDefault().post(owner.chatGroupInfoEvent);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String responseString) {
        super.onSuccess(callMessage, responseString);
        try {
            Gson gson = new Gson();
            ChatGroupInfoResponse chatGroupInfoResponse = gson.fromJson(responseString, ChatGroupInfoResponse.class);
            if (chatGroupInfoResponse.getApi_code().equals("200")) {
                owner.chatGroupInfoEvent.data = chatGroupInfoResponse.data;
            } else if (chatGroupInfoResponse.getApi_code().equals("502")) {
                owner.chatGroupInfoEvent.data = null;
                EventBus.getDefault().post(new GroupDismissedEvent());
            } else {
                owner.chatGroupInfoEvent.data = null;
                owner.showApiError(activity, chatGroupInfoResponse.getMsg());
            }
        } catch (Exception e) {
            owner.chatGroupInfoEvent.data = null;
            owner.showJsonException(activity);
            // The call and raw body are handed to HttpHelper's parse-error hook.
            HttpHelper.getInstance(owner.application).onParseError(callMessage, responseString);
        }
        EventBus.getDefault().post(owner.chatGroupInfoEvent);
    }
}
