/*
 * Binds one pull layout to the room activity's first list: a refresh pull calls refreshFirstList
 * and a load-more pull calls loadMoreFirstList.
 */
package com.bratetix.commonapp.module.message.activity;

import lib.pulllayout.PullLayout;

class RoomPullRefreshListener extends PullLayout.PullLayoutListener {
    final RoomMessageActivity activity;

    RoomPullRefreshListener(RoomMessageActivity roomMessageActivity) {
        this.activity = roomMessageActivity;
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        this.activity.refreshFirstList();
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        this.activity.loadMoreFirstList();
    }
}
