/*
 * Handles the reply to ZuoJiaManager.buyHorse and reports back through the manager's current
 * activity. On API code "200" it posts the manager's shared buyResult on EventBus and refreshes
 * the user via UserActionManager.requestUserQuery. Any other code shows the server's message as a
 * toast.
 */
package com.bratetix.commonapp.module.zuojia;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

class BuyCallback extends SimpleCallback {

    final ZuoJiaManager manager;

    BuyCallback(ZuoJiaManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage call, Throwable t) {
        manager.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage call, String backString) {
        try {
            ResponseResult responseResult = new Gson().fromJson(backString, ResponseResult.class);
            if (responseResult.getApi_code().equals("200")) {
                EventBus.getDefault().post(manager.buyResult);
                UserActionManager.requestUserQuery();
            } else {
                manager.activity.showToast(responseResult.getApi_msg());
            }
        } catch (Exception e) {
            manager.activity.showParseError();
            HttpHelper.getInstance(manager.application).reportParseError(call, backString);
        }
    }
}
