package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * The call invitation was sent; the rest goes through the chat.
 */
class OtoInviteCallback extends UserResultCallback<ResponseResult> {

    OtoInviteCallback(UserActionManager manager) {
        super(manager, ResponseResult.class);
    }

    @Override
    void onOk(ResponseResult response) {
        manager.activity.showSuccess(response.getApi_msg());
    }
}
