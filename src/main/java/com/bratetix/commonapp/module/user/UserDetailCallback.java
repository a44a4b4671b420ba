package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.User;

import org.greenrobot.eventbus.EventBus;

/**
 * Puts the detail of the other user into the manager's OtherUserData and posts it; another code
 * posts it with no user.
 */
class UserDetailCallback extends UserResultCallback<SelfUserInfoCallback.UserResponse> {

    UserDetailCallback(UserActionManager manager) {
        super(manager, SelfUserInfoCallback.UserResponse.class);
    }

    @Override
    void onOk(SelfUserInfoCallback.UserResponse response) {
        manager.otherUserData.user = response.data;
        EventBus.getDefault().post(manager.otherUserData);
    }

    @Override
    void onApiError(SelfUserInfoCallback.UserResponse response) {
        manager.otherUserData.user = null;
        EventBus.getDefault().post(manager.otherUserData);
    }

    @Override
    void onNetError() {
    }
}
