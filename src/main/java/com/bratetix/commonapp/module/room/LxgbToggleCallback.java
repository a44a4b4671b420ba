/*
 * Settles the optimistic switch made by RoomManager.toggleLxgb, which sets lxgbResult.isLxgbOn
 * before sending. A network failure, a non-200 code or a parse error flips the flag back and shows
 * a message. Every path then posts lxgbResult, so subscribers see the final state.
 */
package com.bratetix.commonapp.module.room;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import org.greenrobot.eventbus.EventBus;

class LxgbToggleCallback extends SimpleCallback {
    final RoomManager roomManager;

    LxgbToggleCallback(RoomManager roomManager) {
        this.roomManager = roomManager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable t) {
        roomManager.activity.showNetException();
        roomManager.lxgbResult.isLxgbOn = !roomManager.lxgbResult.isLxgbOn;//switch back
        EventBus.getDefault().post(roomManager.lxgbResult);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        try {
            ResponseResult result = new Gson().fromJson(json, ResponseResult.class);
            // A null code makes equals throw, and the catch reverts the flag the same way.
            // Example: toggled on, code 500 comes back, and the flag returns to off.
            if (!result.getApi_code().equals("200")) {
                roomManager.lxgbResult.isLxgbOn = !roomManager.lxgbResult.isLxgbOn;//switch back
                roomManager.activity.showErrorToast(result.getApi_msg());
            }
        } catch (Exception e) {
            roomManager.lxgbResult.isLxgbOn = !roomManager.lxgbResult.isLxgbOn;//switch back
            roomManager.activity.showParseError();
            HttpHelper.getInstance(roomManager.application).handleParseError(callMessage, json);
        }
        EventBus.getDefault().post(roomManager.lxgbResult);
    }
}
