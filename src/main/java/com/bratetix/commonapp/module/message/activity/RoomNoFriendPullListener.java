/*
 * Pulling to load more in RoomNoFriendMessageActivity calls its initData; no other
 * PullLayoutListener callback is overridden.
 */
package com.bratetix.commonapp.module.message.activity;

import lib.pulllayout.PullLayout;

class RoomNoFriendPullListener extends PullLayout.PullLayoutListener {
    final RoomNoFriendMessageActivity activity;

    RoomNoFriendPullListener(RoomNoFriendMessageActivity roomNoFriendMessageActivity) {
        this.activity = roomNoFriendMessageActivity;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        this.activity.initData();
    }
}
