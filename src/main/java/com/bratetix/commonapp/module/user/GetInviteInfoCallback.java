/*
 * Loads the invite information. On code 200 the reply's data is copied into the manager's shared
 * getInviteInfoEvent, which is then posted; other codes and failed requests use the default
 * handling.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.iden.InviteInfo;

import org.greenrobot.eventbus.EventBus;

class GetInviteInfoCallback extends UserResultCallback<GetInviteInfoCallback.InviteInfoResponse> {

    GetInviteInfoCallback(UserActionManager manager) {
        super(manager, InviteInfoResponse.class);
    }

    @Override
    void onOk(InviteInfoResponse response) {
        manager.getInviteInfoEvent.data = response.data;
        EventBus.getDefault().post(manager.getInviteInfoEvent);
    }

    /**
     * Reply shape: the common code and message, plus the invite data.
     */
    static class InviteInfoResponse extends ResponseResult {
        InviteInfo data;
    }
}
