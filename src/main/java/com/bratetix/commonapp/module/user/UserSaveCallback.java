/*
 * Handles the profile-save reply with toasts on the given activity. Code 200 shows success and
 * starts the manager's user reload check; another code shows the server's message. A failed
 * request shows a fixed network-error text.
 */
package com.bratetix.commonapp.module.user;

import android.app.Activity;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * A saved profile is reloaded, so the cache and the screens show it.
 */
class UserSaveCallback extends UserResultCallback<ResponseResult> {
    final Activity activity;

    UserSaveCallback(UserActionManager manager, Activity activity) {
        super(manager, ResponseResult.class);
        this.activity = activity;
    }

    @Override
    void onOk(ResponseResult response) {
        manager.showApiSuccess(activity, response.getApi_msg());
        manager.loadUserStatusCheck();
    }

    @Override
    void onApiError(ResponseResult response) {
        manager.showApiError(activity, response.getApi_msg());
    }

    @Override
    void onNetError() {
        // The text is read through the given activity's resources, so that activity must not be
        // null here.
        manager.showToastShort(activity, activity.getResources().getString(com.bratetix.commonapp.R.string.dynamic_net_error));
    }
}
