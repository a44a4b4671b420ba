package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.module.user.view.UserOnMicData;
import com.bratetix.commonapp.pojo.ResponseResult;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells which room the user is on the mic of (none when the reply has no data).
 */
class OnMicStatusCallback extends UserResultCallback<OnMicStatusCallback.OnMicResponse> {

    OnMicStatusCallback(UserActionManager manager) {
        super(manager, OnMicResponse.class);
    }

    @Override
    void onOk(OnMicResponse response) {
        manager.userOnMicData.info = response.data;
        EventBus.getDefault().post(manager.userOnMicData);
    }

    @Override
    void onApiError(OnMicResponse response) {
    }

    @Override
    void onNetError() {
    }

    static class OnMicResponse extends ResponseResult {
        UserOnMicData.MicInfo data;
    }
}
