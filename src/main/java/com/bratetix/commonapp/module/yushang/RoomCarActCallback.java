/*
 * Handles the reply to requestRoomCarAct. Only an api_code of 200 posts the shared
 * RoomCarActEvent. A non-200 code shows the server message as a toast, and a network or parse
 * error shows an error on the stored activity; neither of these posts anything.
 */
package com.bratetix.commonapp.module.yushang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

import org.greenrobot.eventbus.EventBus;

class RoomCarActCallback extends CallBack {

    final YuShangApi api;

    RoomCarActCallback(YuShangApi api) {
        this.api = api;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        // No event is posted here, so subscribers hear only about actions that succeeded.
        api.activity.showNetworkError();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String data) {
        try {
            ResponseResult response = new Gson().fromJson(data, ResponseResult.class);
            if (response.getApi_code().equals("200")) {
                EventBus.getDefault().post(api.roomCarActEvent);
            } else {
                api.activity.showToast(response.getApi_msg());
            }
        } catch (Exception e) {
            HttpHelper.getInstance(api.application).handleApiParseError(callMessage, "clan_detail?", data);
            api.activity.showResponseError();
        }
    }
}
