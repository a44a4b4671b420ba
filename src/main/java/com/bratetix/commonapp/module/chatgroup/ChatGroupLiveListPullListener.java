/*
 * Connects pull-layout gestures to the live list activity. Pulling up to load more calls
 * updateOffset, and pulling down to refresh calls resetAndLoad.
 */
package com.bratetix.commonapp.module.chatgroup;

import lib.pulllayout.PullLayout;

class ChatGroupLiveListPullListener extends PullLayout.PullLayoutListener {
    final ChatGroupLiveListActivity activity;

    ChatGroupLiveListPullListener(ChatGroupLiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        activity.updateOffset();
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.resetAndLoad();
    }
}
