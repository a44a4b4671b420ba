/*
 * Handles the teacher-binding reply with messages on the given activity rather than the manager's.
 * On success it shows the message, posts the manager's bindTeacherEvent and asks for the user's
 * own data again; another code shows the server's message.
 */
package com.bratetix.commonapp.module.user;

import android.app.Activity;

import com.bratetix.commonapp.pojo.ResponseResult;

import org.greenrobot.eventbus.EventBus;

/**
 * A bound teacher is announced with the manager's BindTeacherEvent and the user's data reloaded.
 */
class BindTeacherCallback extends UserResultCallback<ResponseResult> {
    final Activity activity;

    BindTeacherCallback(UserActionManager manager, Activity activity) {
        super(manager, ResponseResult.class);
        this.activity = activity;
    }

    @Override
    void onOk(ResponseResult response) {
        manager.showApiSuccess(activity, response.getApi_msg());
        EventBus.getDefault().post(manager.bindTeacherEvent);
        UserActionManager.requestUserQuery();
    }

    @Override
    void onApiError(ResponseResult response) {
        manager.showApiError(activity, response.getApi_msg());
    }

    /**
     * A failed request stays silent here, unlike the default handling.
     */
    @Override
    void onNetError() {
    }
}
