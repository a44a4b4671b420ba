package com.bratetix.commonapp.module.chatgroup;

import lib.pulllayout.PullLayout;

class GroupInvitePullListener extends PullLayout.PullLayoutListener {
    final GroupInviteFriendActivity activity;

    GroupInvitePullListener(GroupInviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullLayout pullLayout) {
        activity.reloadFriendList();
    }

    @Override
    public void b(PullLayout pullLayout) {
        activity.refreshFriends();
    }
}
