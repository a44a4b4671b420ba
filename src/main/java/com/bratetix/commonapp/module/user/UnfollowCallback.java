/*
 * On code 200, removes the stored userid from the local follow table, posts a new FollowUserData
 * with isfollow "0" and shows the server's message on the manager's activity. The id comes from
 * the caller, not from the reply.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;

import org.greenrobot.eventbus.EventBus;

/**
 * An unfollow leaves the local follow table and is announced with a FollowUserData.
 */
class UnfollowCallback extends UserResultCallback<ResponseResult> {
    final String userid;

    UnfollowCallback(UserActionManager manager, String userid) {
        super(manager, ResponseResult.class);
        this.userid = userid;
    }

    @Override
    void onOk(ResponseResult response) {
        manager.removeFollowLocal(userid);
        FollowUserData data = new FollowUserData();
        data.userid = userid;
        data.isfollow = "0";
        EventBus.getDefault().post(data);
        manager.activity.showSuccess(response.getApi_msg());
    }
}
