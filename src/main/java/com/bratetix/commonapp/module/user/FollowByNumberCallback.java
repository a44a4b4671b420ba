/*
 * Follows a user asked for by number. On code 200 the userid named in the reply, not the number,
 * goes into the local follow table and into the posted FollowUserData with isfollow "1"; then the
 * server's message is shown.
 */
package com.bratetix.commonapp.module.user;

import org.greenrobot.eventbus.EventBus;

/**
 * As FollowByIdCallback, for a follow by number: the reply names the user's id.
 */
class FollowByNumberCallback extends UserResultCallback<UserResultCallback.UserIdResponse> {
    final String usernumber;

    FollowByNumberCallback(UserActionManager manager, String usernumber) {
        super(manager, UserIdResponse.class);
        this.usernumber = usernumber;
    }

    @Override
    void onOk(UserIdResponse response) {
        manager.saveFollowLocal(response.userid);
        FollowUserData data = new FollowUserData();
        data.userid = response.userid;
        data.isfollow = "1";
        EventBus.getDefault().post(data);
        manager.activity.showSuccess(response.getApi_msg());
    }
}
