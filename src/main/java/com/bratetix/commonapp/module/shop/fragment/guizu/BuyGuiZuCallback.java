/*
 * Handles the reply to a purchase sent by GuiZuManager.buyGuiZu, and reports through the activity
 * that buyGuiZu stored on the manager, so that call must set it before any reply arrives.
 */
package com.bratetix.commonapp.module.shop.fragment.guizu;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

class BuyGuiZuCallback extends CallBack {
    final GuiZuManager manager;

    BuyGuiZuCallback(GuiZuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage call, Throwable e) {
        manager.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage call, String s) {
        try {
            ResponseResult result = new Gson().fromJson(s, ResponseResult.class);
            // The toast and the event follow any reply that parses, whatever its api code. The
            // posted object is the manager's single reused buyResult.
            manager.activity.showToast(result.getApi_msg());
            EventBus.getDefault().post(manager.buyResult);
        } catch (Exception e) {
            manager.activity.showParseError();
            HttpHelper.getInstance(manager.application).handleParseError(call, s);
        }

    }
}
