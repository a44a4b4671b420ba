/*
 * A shop application accepted with code 200 shows the server's message and asks for the user's own
 * data again; other outcomes use the default handling.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;

class ShoperApplyCallback extends UserResultCallback<ResponseResult> {

    ShoperApplyCallback(UserActionManager manager) {
        super(manager, ResponseResult.class);
    }

    @Override
    void onOk(ResponseResult response) {
        manager.activity.showSuccess(response.getApi_msg());
        UserActionManager.requestUserQuery();
    }
}
