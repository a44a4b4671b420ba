/*
 * Handles the server reply to the one-to-one request sent by SwitchHelper.setOneToOneOption, which
 * has already written the requested state into the shared oneToOneData. A network failure, an
 * api_code other than "200" or a body that cannot be read flips isOn back and shows an error.
 * Every path ends by posting that same oneToOneData on the default EventBus, so subscribers redraw
 * the switch from its final value.
 */
package com.bratetix.commonapp.module.setting.switchhelper;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

class OneToOneCallback extends SimpleCallback {

    final SwitchHelper switchHelper;

    OneToOneCallback(SwitchHelper switchHelper) {
        this.switchHelper = switchHelper;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        switchHelper.activity.showNetException();
        // request failed, roll the switch back
        switchHelper.oneToOneData.isOn = !switchHelper.oneToOneData.isOn;
        EventBus.getDefault().post(switchHelper.oneToOneData);
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        try {
            ResponseResult result = new Gson().fromJson(json, ResponseResult.class);
            // A null parsed result, such as from an empty body, or a null api_code throws here and
            // is handled by the catch as a parse error.
            if (!result.getApi_code().equals("200")) {
                switchHelper.activity.showErrorToast(result.getApi_msg());
                switchHelper.oneToOneData.isOn = !switchHelper.oneToOneData.isOn;
            }
        } catch (Exception e) {
            switchHelper.activity.showParseError();
            switchHelper.oneToOneData.isOn = !switchHelper.oneToOneData.isOn;
            HttpHelper.getInstance(switchHelper.application).logResponse(message, json);
        }
        EventBus.getDefault().post(switchHelper.oneToOneData);
    }
}
