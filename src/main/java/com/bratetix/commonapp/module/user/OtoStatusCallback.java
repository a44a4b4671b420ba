/*
 * Publishes the user's call settings through the manager's shared userOtoInfoData. Code 200 stores
 * the whole reply as info; another code sets info to null and still posts, so subscribers must
 * handle null. A failed request posts nothing.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.user.OtoInfoResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * The call settings of the user; another code posts no settings.
 */
class OtoStatusCallback extends UserResultCallback<OtoInfoResponse> {

    OtoStatusCallback(UserActionManager manager) {
        super(manager, OtoInfoResponse.class);
    }

    @Override
    void onOk(OtoInfoResponse response) {
        manager.userOtoInfoData.info = response;
        EventBus.getDefault().post(manager.userOtoInfoData);
    }

    @Override
    void onApiError(OtoInfoResponse response) {
        manager.userOtoInfoData.info = null;
        EventBus.getDefault().post(manager.userOtoInfoData);
    }

    @Override
    void onNetError() {
    }
}
