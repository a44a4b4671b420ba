package com.bratetix.commonapp.router.screens;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.google.gson.Gson;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

/**
 * A screen's request (tasks, clans, about, WeChat bind, hobbies): the server's answer, read as type, reaches onOk on the screen's main
 * thread when it says "200"; else its message (or the network error) is shown.
 */
abstract class ServerAnswer<T extends ResponseResult> extends SimpleHttpCallback {
    private final BaseActivity activity;
    private final Class<T> type;

    ServerAnswer(BaseActivity activity, Class<T> type) {
        this.activity = activity;
        this.type = type;
    }

    abstract void onOk(T result);

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        activity.runOnUiThread(activity::showNetError);
    }

    @Override
    public void onSuccess(CallMessage call, String body) {
        final T result = new Gson().fromJson(body, type);
        activity.runOnUiThread(() -> {
            if ("200".equals(result.getApi_code())) {
                onOk(result);
            } else {
                activity.showApiError(result.getApi_msg());
            }
        });
    }
}
