/*
 * Fetches whether the user is live or on a mic. On code 200 the reply's data goes into the
 * manager's shared userStatusData, and that object is posted. Other codes and failed requests are
 * dropped silently, so no event arrives then.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.module.user.view.UserStatusData;
import com.bratetix.commonapp.pojo.ResponseResult;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells whether the user is live or on a mic.
 */
class OpenTypeCallback extends UserResultCallback<OpenTypeCallback.OpenTypeResponse> {

    OpenTypeCallback(UserActionManager manager) {
        super(manager, OpenTypeResponse.class);
    }

    @Override
    void onOk(OpenTypeResponse response) {
        manager.userStatusData.status = response.data;
        EventBus.getDefault().post(manager.userStatusData);
    }

    @Override
    void onApiError(OpenTypeResponse response) {
    }

    @Override
    void onNetError() {
    }

    static class OpenTypeResponse extends ResponseResult {
        UserStatusData.Status data;
    }
}
