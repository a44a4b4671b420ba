/*
 * Handles the reply to requestShowerCar by setting isOk on the api's shared AddToCartEvent and
 * posting that same object on the default EventBus. It posts on every path, whether the call
 * fails, the server answers, or parsing throws, so a subscriber gets one event per reply. Errors
 * are shown on the activity the api stored when the request was made.
 */
package com.bratetix.commonapp.module.yushang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

import org.greenrobot.eventbus.EventBus;

class AddToCartCallback extends CallBack {

    final YuShangApi api;

    AddToCartCallback(YuShangApi api) {
        this.api = api;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        // api.activity is read when the reply arrives, so it is whichever activity was stored last
        // by a request method that takes one.
        api.activity.showNetworkError();
        api.addToCartEvent.isOk = false;
        EventBus.getDefault().post(api.addToCartEvent);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String data) {
        try {
            ResponseResult response = new Gson().fromJson(data, ResponseResult.class);
            // A body that parses to null, or has no api_code, throws here and is handled by the
            // catch as a parse error.
            if (response.getApi_code().equals("200")) {
                api.addToCartEvent.isOk = true;
            } else {
                api.addToCartEvent.isOk = false;
                api.activity.showToast(response.getApi_msg());
            }
        } catch (Exception e) {
            api.addToCartEvent.isOk = false;
            HttpHelper.getInstance(api.application).handleApiParseError(callMessage, "clan_detail?", data);
            api.activity.showResponseError();
        }
        EventBus.getDefault().post(api.addToCartEvent);
    }
}
