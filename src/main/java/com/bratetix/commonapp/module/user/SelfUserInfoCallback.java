package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.User;

/**
 * The user's own data goes into the cache; a failed request counts a retry and asks again (the
 * manager stops after its limit).
 */
class SelfUserInfoCallback extends UserResultCallback<SelfUserInfoCallback.UserResponse> {

    SelfUserInfoCallback(UserActionManager manager) {
        super(manager, UserResponse.class);
    }

    @Override
    void onOk(UserResponse response) {
        manager.retryCount = 0;
        if (response.data != null) {
            manager.applyUserToCache(response.data, false);
        }
    }

    @Override
    void onApiError(UserResponse response) {
    }

    @Override
    void onNetError() {
        manager.retryCount++;
        manager.loadUserStatusCheck();
    }

    static class UserResponse extends ResponseResult {
        User data;
    }
}
