/*
 * Reports the result of the paid-mode request sent by SwitchHelper.setShouFeiOption. Unlike the
 * switch callbacks it does not revert mode or price; it records the outcome in shouFeiData.success
 * instead. The flag is true only when the reply parses and api_code is "200", which also shows a
 * success toast. Network failure, a rejected code and unreadable JSON all set the flag to false.
 * shouFeiData is posted on the default EventBus in every case.
 */
package com.bratetix.commonapp.module.setting.switchhelper;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

class ShouFeiCallback extends SimpleCallback {
    final SwitchHelper switchHelper;

    ShouFeiCallback(SwitchHelper switchHelper) {
        this.switchHelper = switchHelper;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        switchHelper.activity.showNetException();
        switchHelper.shouFeiData.success = false;
        EventBus.getDefault().post(switchHelper.shouFeiData);
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        try {
            ResponseResult result = new Gson().fromJson(json, ResponseResult.class);
            // Calling equals on the code means a null code throws and falls into the catch, so
            // success stays false for it.
            if (result.getApi_code().equals("200")) {
                switchHelper.shouFeiData.success = true;
                switchHelper.activity.showSuccessToast(result.getApi_msg());
            } else {
                switchHelper.shouFeiData.success = false;
                switchHelper.activity.showErrorToast(result.getApi_msg());
            }
        } catch (Exception e) {
            switchHelper.shouFeiData.success = false;
            switchHelper.activity.showParseError();
            HttpHelper.getInstance(switchHelper.application).logResponse(message, json);
        }
        EventBus.getDefault().post(switchHelper.shouFeiData);
    }
}
