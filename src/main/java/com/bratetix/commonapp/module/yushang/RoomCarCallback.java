/*
 * Handles the reply to requestRoomCar by writing the parsed list into the api's
 * userProductListData, the same holder UserProductListCallback fills, and then posting it on
 * EventBus. list is null after a network failure, a non-200 code or a parse error, so null marks
 * failure.
 */
package com.bratetix.commonapp.module.yushang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.yushang.ProduceListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

import org.greenrobot.eventbus.EventBus;

class RoomCarCallback extends CallBack {

    final YuShangApi api;

    RoomCarCallback(YuShangApi api) {
        this.api = api;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        // Because the holder is shared, a subscriber to UserProductListData receives this result
        // and the user product list result as the same type.
        api.userProductListData.list = null;
        EventBus.getDefault().post(api.userProductListData);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String data) {
        try {
            ProduceListResponse response = new Gson().fromJson(data, ProduceListResponse.class);
            if ("200".equals(response.getApi_code())) {
                api.userProductListData.list = response.data;
            } else {
                api.userProductListData.list = null;
            }
        } catch (Exception e) {
            api.userProductListData.list = null;
            HttpHelper.getInstance(api.application).handleParseError(callMessage, data);
        }
        EventBus.getDefault().post(api.userProductListData);
    }
}
