/*
 * Handles the reply to RoomManager.requestShowerOrder. Code 200 marks the shared
 * OrderPaiResultData as successful, and code 302 marks it failed with recreate set; both post it
 * on the EventBus. Any other code only shows the server message. Network failures and parse errors
 * show a message and post nothing.
 */
package com.bratetix.commonapp.module.room;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.room.extra.audio.event.OrderPaiResultData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import org.greenrobot.eventbus.EventBus;

class OrderPaiCallback extends SimpleCallback {
    final RoomManager roomManager;

    OrderPaiCallback(RoomManager roomManager) {
        this.roomManager = roomManager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable t) {
        super.onFailure(callMessage, t);
        roomManager.activity.showNetException();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        super.onSuccess(callMessage, json);

        try {
            // A null code makes equals throw, so it is handled as a parse error.
            ResponseResult rr = new Gson().fromJson(json, ResponseResult.class);
            if (rr.getApi_code().equals("200")) {
                // The result object is created lazily and reused across requests, so fields not
                // set on this path keep the values from an earlier response.
                if (roomManager.orderPaiResult == null) {
                    roomManager.orderPaiResult = new OrderPaiResultData();
                }
                roomManager.orderPaiResult.success = true;
                EventBus.getDefault().post(roomManager.orderPaiResult);
            } else if ("302".equals(rr.getApi_code())) {
                if (roomManager.orderPaiResult == null) {
                    roomManager.orderPaiResult = new OrderPaiResultData();
                }
                roomManager.orderPaiResult.success = false;
                roomManager.orderPaiResult.recreate = true;
                EventBus.getDefault().post(roomManager.orderPaiResult);
            } else {
                roomManager.activity.showErrorToast(rr.getApi_msg());
            }
        } catch (Exception e) {
            roomManager.activity.showParseError();
            HttpHelper.getInstance(roomManager.application).handleParseError(callMessage, json);
        }
    }
}
