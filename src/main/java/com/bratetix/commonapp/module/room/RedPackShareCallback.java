/*
 * Handles the reply to RoomManager.reportShareSuccess. Code 200 posts a new RedPackShareResult
 * built with 1 on the EventBus, and any other code shows the server message. A parse error shows a
 * parse message and is passed to HttpHelper, and a network failure only shows a network message.
 */
package com.bratetix.commonapp.module.room;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.widget.activity.share.RedPackShareResult;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import org.greenrobot.eventbus.EventBus;

class RedPackShareCallback extends SimpleCallback {
    final RoomManager roomManager;

    RedPackShareCallback(RoomManager roomManager) {
        this.roomManager = roomManager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable t) {
        roomManager.activity.showNetException();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        try {
            ResponseResult result = new Gson().fromJson(json, ResponseResult.class);
            // Nothing is posted unless the code is 200, so subscribers hear only of success.
            if (result.getApi_code().equals("200")) {
                RedPackShareResult shareResult = new RedPackShareResult(1);
                EventBus.getDefault().post(shareResult);
            } else {
                roomManager.activity.showErrorToast(result.getApi_msg());
            }
        } catch (Exception e) {
            roomManager.activity.showParseError();
            HttpHelper.getInstance(roomManager.application).handleParseError(callMessage, json);
        }

    }

}
