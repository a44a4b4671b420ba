/*
 * Handles the more-menu actions for the profile in UserInfoActivity by passing the activity and
 * its userId to the relation manager, either to blacklist that user or to report them through
 * reportUserWithSelfCheck.
 */
package com.bratetix.commonapp.module.user.activity;

import com.bratetix.commonapp.module.user.dialog.MoreDialog;

class UserInfoFollowListener extends MoreDialog.MoreListener {
    final UserInfoActivity activity;
    UserInfoFollowListener(UserInfoActivity userInfoActivity) {
        this.activity=userInfoActivity;
    }

    @Override
    public void onBlack() {
        activity.relationManager.addToBlacklist(activity,activity.userId);
    }

    @Override
    public void onReport() {
        activity.relationManager.reportUserWithSelfCheck(activity,activity.userId);
    }
}
