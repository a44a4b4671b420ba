/*
 * Handles the room-validity reply by writing success and roomnumber into the manager's ticketCheck
 * object, then posting that object on EventBus. On a network failure, success is cleared and only
 * a tip is shown; nothing is posted.
 */
package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.paidan.RoomValidResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Whether the invited room can still be entered, posted as the manager's TicketCheckData.
 */
class ChatRoomValidCallback extends SimpleHttpCallback {
    final MessageManager manager;

    ChatRoomValidCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        manager.ticketCheck.success = false;
        if (manager.activity != null) {
            manager.activity.showNetErrorTip();
        }
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        // success is reset first, so a non-200 code or a parse error posts false. roomnumber keeps
        // whatever the last valid reply set.
        manager.ticketCheck.success = false;
        try {
            RoomValidResponse result = new Gson().fromJson(responseString, RoomValidResponse.class);
            if (result.getApi_code().equals("200")) {
                manager.ticketCheck.success = true;
                manager.ticketCheck.roomnumber = result.roomnumber;
            } else if (manager.activity != null) {
                manager.activity.showToastShort(result.getMsg());
            }
        } catch (Exception e) {
            HttpHelper.getInstance(manager.app).onParseError(call, responseString);
        }
        EventBus.getDefault().post(manager.ticketCheck);
    }
}
