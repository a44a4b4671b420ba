/*
 * Finishes the push-notification toggle started by SwitchHelper.setPushSwitch, which records the
 * requested state in pushToggleData before the request. If the network call fails, the server
 * replies with an api_code other than "200", or the reply cannot be parsed, isOn is flipped back
 * and an error is shown. In every case the shared pushToggleData is posted on the default EventBus
 * so listeners display the resulting state.
 */
package com.bratetix.commonapp.module.setting.switchhelper;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

class PushToggleCallback extends SimpleCallback {
    final SwitchHelper switchHelper;

    PushToggleCallback(SwitchHelper switchHelper) {
        this.switchHelper = switchHelper;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        switchHelper.activity.showNetException();
        // request failed, roll the switch back
        switchHelper.pushToggleData.isOn = !switchHelper.pushToggleData.isOn;
        EventBus.getDefault().post(switchHelper.pushToggleData);
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        try {
            ResponseResult result = new Gson().fromJson(json, ResponseResult.class);
            // A reply with no api_code throws here, and the catch then handles the rollback and
            // logging instead.
            if (!result.getApi_code().equals("200")) {
                switchHelper.activity.showErrorToast(result.getApi_msg());
                switchHelper.pushToggleData.isOn = !switchHelper.pushToggleData.isOn;
            }
        } catch (Exception e) {
            switchHelper.activity.showParseError();
            switchHelper.pushToggleData.isOn = !switchHelper.pushToggleData.isOn;
            HttpHelper.getInstance(switchHelper.application).logResponse(message, json);
        }
        EventBus.getDefault().post(switchHelper.pushToggleData);
    }
}
