package com.bratetix.commonapp.router.screens;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.google.gson.Gson;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

/**
 * A server answer a screen shows: parsed as the type given and handed to onOk on the main thread when
 * its api_code is 200; otherwise the server's message, or the network error, is shown.
 */
abstract class ScreenAnswer<T extends ResponseResult> extends SimpleHttpCallback {
    private final BaseActivity activity;
    private final Class<T> type;

    ScreenAnswer(BaseActivity activity, Class<T> type) {
        this.activity = activity;
        this.type = type;
    }

    abstract void onOk(T result);

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        activity.runOnUiThread(activity::showNetError);
    }

    @Override
    public void onSuccess(CallMessage call, String s) {
        final T result = new Gson().fromJson(s, type);
        activity.runOnUiThread(() -> {
            if ("200".equals(result.getApi_code())) {
                onOk(result);
            } else {
                activity.showApiError(result.getApi_msg());
            }
        });
    }
}
