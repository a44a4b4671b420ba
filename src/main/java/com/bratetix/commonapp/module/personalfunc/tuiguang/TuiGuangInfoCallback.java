/*
 * Parses the promotion info reply and, when the api code is 200 and data is present, posts the
 * TuiGuangInfo on EventBus. It holds MyTuiGuangActivity only to dismiss its loading state. That
 * happens on network failure and after a parsed reply, and a failure shows no message.
 */
package com.bratetix.commonapp.module.personalfunc.tuiguang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.widget.activity.share.TuiGuangInfo;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the promotion info reply (xingtan/tuiguang) and posts its TuiGuangInfo.
 */
class TuiGuangInfoCallback extends HttpCallback {
    final MyTuiGuangActivity activity;

    TuiGuangInfoCallback(MyTuiGuangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        activity.dismissLoading();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        TuiGuangInfoResponse response = new Gson().fromJson(result, TuiGuangInfoResponse.class);
        // A non-200 code or missing data posts nothing, so the screen keeps its earlier values and
        // sharing stays unavailable.
        if ("200".equals(response.getApi_code()) && response.data != null) {
            EventBus.getDefault().post(response.data);
        }
        activity.dismissLoading();
    }

    static class TuiGuangInfoResponse extends ResponseResult {
        TuiGuangInfo data;
    }
}
