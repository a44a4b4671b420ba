/*
 * Acts on the reply to accepting a skill order. A 200 code posts the manager's orderConfirm object
 * unchanged; any other code is shown as a toast through manager.activity when one is attached.
 */
package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * The order was accepted: posts the manager's OrderConfirmData; a refusal is shown on the activity.
 */
class SkillOrderConfirmCallback extends SimpleHttpCallback {
    final MessageManager manager;

    SkillOrderConfirmCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        // A network failure posts nothing; the tip needs an attached activity and is skipped
        // otherwise.
        if (manager.activity != null) {
            manager.activity.showNetErrorTip();
        }
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        try {
            ResponseResult result = new Gson().fromJson(responseString, ResponseResult.class);
            if (result.getApi_code().equals("200")) {
                EventBus.getDefault().post(manager.orderConfirm);
            } else if (manager.activity != null) {
                manager.activity.showToastShort(result.getMsg());
            }
        } catch (Exception e) {
            // A parse error is only reported, with no event and no toast.
            HttpHelper.getInstance(manager.app).onParseError(call, responseString);
        }
    }
}
