/*
 * Handles the answer to the buy request started by GuardBuyPresenter, and every outcome first
 * dismisses the progress shown for it. A network failure shows a net error, and a parsed answer
 * toasts its api_msg. A body that fails to parse shows a parse error and is reported through
 * HttpHelper.
 */
package com.bratetix.commonapp.module.shop.activity.shouhu;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

/**
 * Shows the server's answer to a guard purchase; on "200" posts ShouHuBuyResult.
 */
class GuardBuyCallback extends CallBack {
    final GuardBuyPresenter presenter;

    GuardBuyCallback(GuardBuyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        presenter.activity.dismissProgress();
        presenter.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        presenter.activity.dismissProgress();
        try {
            ResponseResult response = new Gson().fromJson(result, ResponseResult.class);
            presenter.activity.showToast(response.getApi_msg());
            // The toast shows for any code. Only "200" posts the presenter's shared buyResult,
            // which KaiShouHuHalfActivity answers by reloading the guard list.
            if ("200".equals(response.getApi_code())) {
                EventBus.getDefault().post(presenter.buyResult);
            }
        } catch (Exception e) {
            presenter.activity.showParseError();
            HttpHelper.getInstance(presenter.application).handleParseError(callMessage, result);
        }
    }
}
