/*
 * On code 200 the whole parsed reply is stored in the manager's shared authStatusData, and that
 * same object is posted. Subscribers read the status from the event.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.iden.AuthStatusResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * The reply is the verification state itself.
 */
class AuthStatusCallback extends UserResultCallback<AuthStatusResponse> {

    AuthStatusCallback(UserActionManager manager) {
        super(manager, AuthStatusResponse.class);
    }

    @Override
    void onOk(AuthStatusResponse response) {
        manager.authStatusData.status = response;
        EventBus.getDefault().post(manager.authStatusData);
    }
}
