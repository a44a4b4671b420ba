/*
 * A vote accepted with code 200 shows the server's message, but only while the manager has an
 * activity.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;

class VoteCallback extends UserResultCallback<ResponseResult> {

    VoteCallback(UserActionManager manager) {
        super(manager, ResponseResult.class);
    }

    @Override
    void onOk(ResponseResult response) {
        if (manager.activity != null) manager.activity.showSuccess(response.getApi_msg());
    }
}
