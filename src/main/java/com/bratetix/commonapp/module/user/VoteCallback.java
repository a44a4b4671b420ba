package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;

class VoteCallback extends UserResultCallback<ResponseResult> {

    VoteCallback(UserActionManager manager) {
        super(manager, ResponseResult.class);
    }

    @Override
    void onOk(ResponseResult response) {
        manager.activity.showSuccess(response.getApi_msg());
    }
}
