/*
 * Settles the welcome-hide request sent by SwitchHelper.setWelcomeHide, which writes the requested
 * state into welcomeHideData before the network call. A failed call, an api_code other than "200"
 * or an unparsable body inverts isOn back to its earlier value and shows an error. The shared
 * welcomeHideData instance is posted on the default EventBus on every path so listeners see the
 * final state.
 */
package com.bratetix.commonapp.module.setting.switchhelper;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

class WelcomeHideCallback extends SimpleCallback {

    final SwitchHelper switchHelper;

    WelcomeHideCallback(SwitchHelper switchHelper) {
        this.switchHelper = switchHelper;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        switchHelper.activity.showNetException();
        // request failed, roll the switch back
        switchHelper.welcomeHideData.isOn = !switchHelper.welcomeHideData.isOn;
        EventBus.getDefault().post(switchHelper.welcomeHideData);
    }

    @Override
    public void onSuccess(CallMessage message, String json) {
        try {
            ResponseResult result = new Gson().fromJson(json, ResponseResult.class);
            // A missing api_code throws rather than comparing, so the catch performs the single
            // rollback and logs the raw response.
            if (!result.getApi_code().equals("200")) {
                switchHelper.activity.showErrorToast(result.getApi_msg());
                switchHelper.welcomeHideData.isOn = !switchHelper.welcomeHideData.isOn;
            }
        } catch (Exception e) {
            switchHelper.activity.showParseError();
            switchHelper.welcomeHideData.isOn = !switchHelper.welcomeHideData.isOn;
            HttpHelper.getInstance(switchHelper.application).logResponse(message, json);
        }
        EventBus.getDefault().post(switchHelper.welcomeHideData);
    }
}
