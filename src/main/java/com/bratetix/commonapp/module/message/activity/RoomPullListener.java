/*
 * Maps the load-more gesture of a pull layout to loading more entries into the room activity's
 * third list.
 */
package com.bratetix.commonapp.module.message.activity;

import lib.pulllayout.PullLayout;

class RoomPullListener extends PullLayout.PullLayoutListener {
    final RoomMessageActivity activity;

    RoomPullListener(RoomMessageActivity roomMessageActivity) {
        this.activity = roomMessageActivity;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        this.activity.loadMoreThirdList();
    }
}
