/*
 * On code 200 shows the server's message and posts the manager's shared postInviteInfoEvent
 * unchanged; other outcomes use the default handling.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;

import org.greenrobot.eventbus.EventBus;

class PostInviteInfoCallback extends UserResultCallback<ResponseResult> {

    PostInviteInfoCallback(UserActionManager manager) {
        super(manager, ResponseResult.class);
    }

    @Override
    void onOk(ResponseResult response) {
        manager.activity.showSuccess(response.getApi_msg());
        EventBus.getDefault().post(manager.postInviteInfoEvent);
    }
}
