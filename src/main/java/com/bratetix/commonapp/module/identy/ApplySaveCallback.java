package com.bratetix.commonapp.module.identy;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

/**
 * Reply of a company or teacher application: on "200" the manager's ApplyCompanyEvent goes out
 * with the server's message, so the form closes; another code shows the message.
 */
class ApplySaveCallback extends CallBack {
    final IdentityManager manager;

    ApplySaveCallback(IdentityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        manager.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            ResponseResult response = new Gson().fromJson(result, ResponseResult.class);
            if ("200".equals(response.getApi_code())) {
                manager.applyEvent.msg = response.getApi_msg();
                EventBus.getDefault().post(manager.applyEvent);
            } else {
                manager.activity.showError(response.getApi_msg());
            }
        } catch (Exception e) {
            manager.activity.showParseError();
            HttpHelper.getInstance(manager.application).reportParseError(callMessage, result);
        }
    }
}
