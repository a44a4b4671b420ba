/*
 * Turns the pull layout's load-more gesture into a call to the activity's initData; onLoadMore is
 * the only callback overridden here.
 */
package com.bratetix.commonapp.module.message.activity;

import lib.pulllayout.PullLayout;

class NoFriendPullListener extends PullLayout.PullLayoutListener {
    final NoFriendMessageActivity activity;

    NoFriendPullListener(NoFriendMessageActivity noFriendMessageActivity) {
        this.activity = noFriendMessageActivity;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        this.activity.initData();
    }
}
