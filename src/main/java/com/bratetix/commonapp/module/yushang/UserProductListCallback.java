/*
 * Handles the reply to requestUserProductList by storing the parsed product list on the api's
 * shared userProductListData and posting that object on EventBus after every reply. list is set to
 * null on network failure, a non-200 api_code, or a parse exception. The holder's userid is
 * whatever the latest requestUserProductList or requestRoomCar call stored.
 */
package com.bratetix.commonapp.module.yushang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.yushang.ProduceListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

import org.greenrobot.eventbus.EventBus;

class UserProductListCallback extends CallBack {

    final YuShangApi api;

    UserProductListCallback(YuShangApi api) {
        this.api = api;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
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
