/*
 * Completes the privacy request sent by SwitchHelper.setPrivacy, whose isOn value in
 * privateToggleData was set before the call went out. If the request fails, the api_code is not
 * "200" or the JSON cannot be read, isOn is inverted to restore the previous state and an error is
 * shown. On every path the shared privateToggleData object is then posted on the default EventBus
 * for the settings screen to pick up.
 */
package com.bratetix.commonapp.module.setting.switchhelper;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

class PrivateToggleCallback extends SimpleCallback {

    final SwitchHelper switchHelper;

    PrivateToggleCallback(SwitchHelper switchHelper) {
        this.switchHelper = switchHelper;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        switchHelper.activity.showNetException();
        // request failed, roll the switch back
        switchHelper.privateToggleData.isOn = !switchHelper.privateToggleData.isOn;
        EventBus.getDefault().post(switchHelper.privateToggleData);
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        try {
            ResponseResult result = new Gson().fromJson(json, ResponseResult.class);
            // Gson returns null for an empty body, and the resulting exception lands in the catch,
            // so the state is rolled back once.
            if (!result.getApi_code().equals("200")) {
                switchHelper.activity.showErrorToast(result.getApi_msg());
                switchHelper.privateToggleData.isOn = !switchHelper.privateToggleData.isOn;
            }
        } catch (Exception e) {
            switchHelper.activity.showParseError();
            switchHelper.privateToggleData.isOn = !switchHelper.privateToggleData.isOn;
            HttpHelper.getInstance(switchHelper.application).logResponse(message, json);
        }
        EventBus.getDefault().post(switchHelper.privateToggleData);
    }
}
