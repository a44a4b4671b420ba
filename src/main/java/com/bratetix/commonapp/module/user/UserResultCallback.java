package com.bratetix.commonapp.module.user;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Common part of the manager's callbacks: the reply is parsed as type; "200" goes to onOk, any
 * other code to onApiError (by default its message is shown on the manager's activity), a failed
 * request to onNetError.
 */
abstract class UserResultCallback<T extends ResponseResult> extends HttpCallback {
    final UserActionManager manager;
    private final Class<T> type;

    UserResultCallback(UserActionManager manager, Class<T> type) {
        this.manager = manager;
        this.type = type;
    }

    abstract void onOk(T response);

    void onApiError(T response) {
        if (manager.activity != null) {
            manager.activity.showError(response.getApi_msg());
        }
    }

    void onNetError() {
        if (manager.activity != null) {
            manager.activity.showNetError();
        }
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        onNetError();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        T response;
        try {
            response = new Gson().fromJson(result, type);
        } catch (Exception e) {
            HttpHelper.getInstance(manager.application).handleParseError(callMessage, result);
            return;
        }
        if (response != null && "200".equals(response.getApi_code())) {
            onOk(response);
        } else if (response != null) {
            onApiError(response);
        }
    }

    /**
     * A reply naming the user it is about.
     */
    static class UserIdResponse extends ResponseResult {
        String userid;
    }
}
