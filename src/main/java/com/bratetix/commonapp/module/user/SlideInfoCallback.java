/*
 * On code 200 posts the manager's shared slideUserStatus as it stands, without reading the reply.
 * Other codes and failed requests are dropped silently, so subscribers hear nothing then.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;

import org.greenrobot.eventbus.EventBus;

/**
 * The slide page's user can be shown: its status is posted.
 */
class SlideInfoCallback extends UserResultCallback<ResponseResult> {

    SlideInfoCallback(UserActionManager manager) {
        super(manager, ResponseResult.class);
    }

    @Override
    void onOk(ResponseResult response) {
        EventBus.getDefault().post(manager.slideUserStatus);
    }

    @Override
    void onApiError(ResponseResult response) {
    }

    @Override
    void onNetError() {
    }
}
