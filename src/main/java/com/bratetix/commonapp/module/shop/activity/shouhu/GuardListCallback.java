/*
 * Fills the presenter's single shared ShouHuBuyListData from the guard list answer and posts that
 * same object on every outcome. A null list signals failure: network errors, non-"200" codes, a
 * missing data block and unparseable bodies all leave list null. Parse errors are also reported
 * through HttpHelper.
 */
package com.bratetix.commonapp.module.shop.activity.shouhu;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

/**
 * Fills the presenter's ShouHuBuyListData from the guard kinds' answer and posts it.
 */
class GuardListCallback extends CallBack {
    final GuardBuyPresenter presenter;

    GuardListCallback(GuardBuyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        presenter.guardListData.list = null;
        EventBus.getDefault().post(presenter.guardListData);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            GuardListResponse response = new Gson().fromJson(result, GuardListResponse.class);
            // The list is cleared before the check, so a failed answer cannot repost the previous
            // list. userid, nickname and expire are not cleared and keep their earlier values.
            presenter.guardListData.list = null;
            if ("200".equals(response.getApi_code()) && response.data != null) {
                presenter.guardListData.userid = response.data.userid;
                presenter.guardListData.nickname = response.data.nickname;
                presenter.guardListData.expire = response.data.expire;
                presenter.guardListData.list = response.data.list;
            }
        } catch (Exception e) {
            presenter.guardListData.list = null;
            HttpHelper.getInstance(presenter.application).handleParseError(callMessage, result);
        }
        EventBus.getDefault().post(presenter.guardListData);
    }

    /**
     * Gson maps the answer's data object onto this field.
     */
    static class GuardListResponse extends ResponseResult {
        ShouHuBuyListData data;
    }
}
