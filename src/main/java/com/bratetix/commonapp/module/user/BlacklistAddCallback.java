/*
 * Handles the block-user reply on the given activity. Code 200 marks the manager's shared
 * laHeiPersonEvent as succeeded, posts it and shows the message. Another code shows the server's
 * message, and a failed request shows a fixed network-error text.
 */
package com.bratetix.commonapp.module.user;

import android.app.Activity;

import com.bratetix.commonapp.pojo.ResponseResult;

import org.greenrobot.eventbus.EventBus;

/**
 * Reports the block through the manager's LaHeiPersonEvent, with a toast on the given activity.
 */
class BlacklistAddCallback extends UserResultCallback<ResponseResult> {
    final Activity activity;

    BlacklistAddCallback(UserActionManager manager, Activity activity) {
        super(manager, ResponseResult.class);
        this.activity = activity;
    }

    @Override
    void onOk(ResponseResult response) {
        // Subscribers only hear of a block that succeeded; failures post no event.
        manager.laHeiPersonEvent.isLaHeiOk = true;
        EventBus.getDefault().post(manager.laHeiPersonEvent);
        manager.showApiSuccess(activity, response.getApi_msg());
    }

    @Override
    void onApiError(ResponseResult response) {
        manager.showApiError(activity, response.getApi_msg());
    }

    @Override
    void onNetError() {
        manager.showToastShort(activity, activity.getResources().getString(com.bratetix.commonapp.R.string.dynamic_net_error));
    }
}
