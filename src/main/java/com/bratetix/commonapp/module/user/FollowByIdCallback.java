/*
 * On code 200 of a follow request, adds the stored userid to the local follow table. It then posts
 * a new FollowUserData for that id with isfollow "1" and shows the server's message on the
 * manager's activity; other outcomes use the default handling.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;

import org.greenrobot.eventbus.EventBus;

/**
 * A follow is kept in the local follow table and announced with a FollowUserData.
 */
class FollowByIdCallback extends UserResultCallback<ResponseResult> {
    final String userid;

    FollowByIdCallback(UserActionManager manager, String userid) {
        super(manager, ResponseResult.class);
        this.userid = userid;
    }

    @Override
    void onOk(ResponseResult response) {
        manager.saveFollowLocal(userid);
        FollowUserData data = new FollowUserData();
        data.userid = userid;
        data.isfollow = "1";
        EventBus.getDefault().post(data);
        manager.activity.showSuccess(response.getApi_msg());
    }
}
