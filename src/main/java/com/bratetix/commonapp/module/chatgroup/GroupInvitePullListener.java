/*
 * Connects pull-layout gestures to the friend-invite activity. Load-more calls reloadFriendList,
 * and pull-to-refresh calls refreshFriends.
 */
package com.bratetix.commonapp.module.chatgroup;

import lib.pulllayout.PullLayout;

class GroupInvitePullListener extends PullLayout.PullLayoutListener {
    final GroupInviteFriendActivity activity;

    GroupInvitePullListener(GroupInviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        activity.reloadFriendList();
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.refreshFriends();
    }
}
