/*
 * Handles the report reply with toasts on the given activity instead of the manager's. Code 200
 * shows success, and another code shows the server's message.
 */
package com.bratetix.commonapp.module.user;

import android.app.Activity;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * As ReportUserCallback, with the toasts on the given activity.
 */
class ReportUserActivityCallback extends UserResultCallback<ResponseResult> {
    final Activity activity;

    ReportUserActivityCallback(UserActionManager manager, Activity activity) {
        super(manager, ResponseResult.class);
        this.activity = activity;
    }

    @Override
    void onOk(ResponseResult response) {
        manager.showApiSuccess(activity, response.getApi_msg());
    }

    @Override
    void onApiError(ResponseResult response) {
        manager.showApiError(activity, response.getApi_msg());
    }

    /**
     * A failed request shows nothing here, where the default would use the manager's activity.
     */
    @Override
    void onNetError() {
    }
}
