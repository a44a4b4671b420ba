/*
 * Counterpart for the second list: a refresh pull calls the room activity's refreshSecondList and
 * a load-more pull calls loadMoreSecondList, so each list has its own listener.
 */
package com.bratetix.commonapp.module.message.activity;

import lib.pulllayout.PullLayout;

class RoomPullRefreshListener2 extends PullLayout.PullLayoutListener {
    final RoomMessageActivity activity;

    RoomPullRefreshListener2(RoomMessageActivity roomMessageActivity) {
        this.activity = roomMessageActivity;
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        this.activity.refreshSecondList();
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        this.activity.loadMoreSecondList();
    }
}
