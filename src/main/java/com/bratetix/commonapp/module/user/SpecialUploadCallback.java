/*
 * Closes the manager's progress indicator before any other handling. Code 200 then shows the
 * message and posts the manager's shared specialSubmitData.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;

import org.greenrobot.eventbus.EventBus;

/**
 * Ends the upload progress, then announces the submitted profile.
 */
class SpecialUploadCallback extends UserResultCallback<ResponseResult> {

    SpecialUploadCallback(UserActionManager manager) {
        super(manager, ResponseResult.class);
    }

    /**
     * Hides the progress before parsing, so it ends for every code and even when the reply fails
     * to parse.
     */
    @Override
    public void onSuccess(lib.okhttp.simple.CallMessage callMessage, String result) {
        manager.activity.dismissProgress();
        super.onSuccess(callMessage, result);
    }

    /**
     * A failed request also hides the progress, then shows the default network error.
     */
    @Override
    void onNetError() {
        manager.activity.dismissProgress();
        super.onNetError();
    }

    @Override
    void onOk(ResponseResult response) {
        manager.activity.showSuccess(response.getApi_msg());
        EventBus.getDefault().post(manager.specialSubmitData);
    }
}
