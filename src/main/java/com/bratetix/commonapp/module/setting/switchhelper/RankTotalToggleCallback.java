/*
 * Processes the reply to SwitchHelper.setRankTotalShow, which has already put the requested
 * visibility into rankTotalToggleData. On a network failure, a rejected request (api_code not
 * "200") or a body that does not parse, isOn is inverted back to the value before the tap and the
 * user sees an error. Each path then posts the shared rankTotalToggleData on the default EventBus
 * to report the final value.
 */
package com.bratetix.commonapp.module.setting.switchhelper;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

class RankTotalToggleCallback extends SimpleCallback {
    final SwitchHelper switchHelper;

    RankTotalToggleCallback(SwitchHelper switchHelper) {
        this.switchHelper = switchHelper;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        switchHelper.activity.showNetException();
        // request failed, roll the switch back
        switchHelper.rankTotalToggleData.isOn = !switchHelper.rankTotalToggleData.isOn;
        EventBus.getDefault().post(switchHelper.rankTotalToggleData);
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        try {
            ResponseResult result = new Gson().fromJson(json, ResponseResult.class);
            // Rollback happens at most once per reply: a null code throws before the flip here, so
            // only the catch flips it.
            if (!result.getApi_code().equals("200")) {
                switchHelper.activity.showErrorToast(result.getApi_msg());
                switchHelper.rankTotalToggleData.isOn = !switchHelper.rankTotalToggleData.isOn;
            }
        } catch (Exception e) {
            switchHelper.activity.showParseError();
            switchHelper.rankTotalToggleData.isOn = !switchHelper.rankTotalToggleData.isOn;
            HttpHelper.getInstance(switchHelper.application).logResponse(message, json);
        }
        EventBus.getDefault().post(switchHelper.rankTotalToggleData);
    }
}
