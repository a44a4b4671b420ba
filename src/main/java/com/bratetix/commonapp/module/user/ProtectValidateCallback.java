/*
 * On code 200 the manager's protectValidResult is created if it is still null and then posted, so
 * later successes post the same object again. Any other outcome uses the default handling.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.module.login.protect.ProtectValiResult;
import com.bratetix.commonapp.pojo.ResponseResult;

import org.greenrobot.eventbus.EventBus;

/**
 * An accepted protect code is announced with the manager's ProtectValiResult.
 */
class ProtectValidateCallback extends UserResultCallback<ResponseResult> {

    ProtectValidateCallback(UserActionManager manager) {
        super(manager, ResponseResult.class);
    }

    @Override
    void onOk(ResponseResult response) {
        if (manager.protectValidResult == null) {
            manager.protectValidResult = new ProtectValiResult();
        }
        EventBus.getDefault().post(manager.protectValidResult);
    }
}
