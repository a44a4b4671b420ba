/*
 * Handles the category product list reply by storing the parsed list in the api's shared
 * CatesProductListData and posting that object on EventBus. list is left null after a network
 * failure, a code other than 200, or a parse exception, so subscribers tell success from failure
 * only by whether list is null.
 */
package com.bratetix.commonapp.module.yushang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.yushang.ProduceListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

import org.greenrobot.eventbus.EventBus;

class CatesProductListCallback extends CallBack {

    final YuShangApi api;

    CatesProductListCallback(YuShangApi api) {
        this.api = api;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        api.catesProductListData.list = null;
        EventBus.getDefault().post(api.catesProductListData);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String data) {
        try {
            ProduceListResponse response = new Gson().fromJson(data, ProduceListResponse.class);
            // Comparing from the literal side sends a missing api_code to the else branch instead
            // of throwing.
            if ("200".equals(response.getApi_code())) {
                api.catesProductListData.list = response.data;
            } else {
                api.catesProductListData.list = null;
            }
        } catch (Exception e) {
            api.catesProductListData.list = null;
            HttpHelper.getInstance(api.application).handleParseError(callMessage, data);
        }
        EventBus.getDefault().post(api.catesProductListData);
    }
}
