/*
 * A report accepted with code 200 shows the server's message on the manager's activity; anything
 * else uses the default handling.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;

class ReportUserCallback extends UserResultCallback<ResponseResult> {

    ReportUserCallback(UserActionManager manager) {
        super(manager, ResponseResult.class);
    }

    @Override
    void onOk(ResponseResult response) {
        manager.activity.showSuccess(response.getApi_msg());
    }
}
