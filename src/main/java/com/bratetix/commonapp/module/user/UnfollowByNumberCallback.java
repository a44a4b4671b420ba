/*
 * Unfollows a user asked for by number. On code 200 the userid from the reply is removed from the
 * local follow table, a FollowUserData with isfollow "0" is posted for it, and the server's
 * message is shown.
 */
package com.bratetix.commonapp.module.user;

import org.greenrobot.eventbus.EventBus;

class UnfollowByNumberCallback extends UserResultCallback<UserResultCallback.UserIdResponse> {
    final String usernumber;

    UnfollowByNumberCallback(UserActionManager manager, String usernumber) {
        super(manager, UserIdResponse.class);
        this.usernumber = usernumber;
    }

    @Override
    void onOk(UserIdResponse response) {
        manager.removeFollowLocal(response.userid);
        FollowUserData data = new FollowUserData();
        data.userid = response.userid;
        data.isfollow = "0";
        EventBus.getDefault().post(data);
        manager.activity.showSuccess(response.getApi_msg());
    }
}
