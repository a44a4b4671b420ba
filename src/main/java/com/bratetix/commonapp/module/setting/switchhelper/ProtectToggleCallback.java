/*
 * Reacts to the result of SwitchHelper.setProtect, which stores the requested state in
 * protectToggleData before posting it to the server. A network failure, a non-"200" api_code or
 * JSON that fails to parse undoes that state by inverting isOn, with a matching error message.
 * Whatever happens, the same protectToggleData instance is posted on the default EventBus
 * afterwards, carrying either the accepted or the restored value.
 */
package com.bratetix.commonapp.module.setting.switchhelper;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

class ProtectToggleCallback extends SimpleCallback {
    final SwitchHelper switchHelper;

    ProtectToggleCallback(SwitchHelper switchHelper) {
        this.switchHelper = switchHelper;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        switchHelper.activity.showNetException();
        // request failed, roll the switch back
        switchHelper.protectToggleData.isOn = !switchHelper.protectToggleData.isOn;
        EventBus.getDefault().post(switchHelper.protectToggleData);
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        try {
            ResponseResult result = new Gson().fromJson(json, ResponseResult.class);
            // Only exactly "200" counts as accepted; a null code throws and is treated like
            // unreadable JSON by the catch.
            if (!result.getApi_code().equals("200")) {
                switchHelper.activity.showErrorToast(result.getApi_msg());
                switchHelper.protectToggleData.isOn = !switchHelper.protectToggleData.isOn;
            }
        } catch (Exception e) {
            switchHelper.activity.showParseError();
            switchHelper.protectToggleData.isOn = !switchHelper.protectToggleData.isOn;
            HttpHelper.getInstance(switchHelper.application).logResponse(message, json);
        }
        EventBus.getDefault().post(switchHelper.protectToggleData);
    }
}
