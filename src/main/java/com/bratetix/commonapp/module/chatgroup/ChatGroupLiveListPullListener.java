package com.bratetix.commonapp.module.chatgroup;

import lib.pulllayout.PullLayout;

class ChatGroupLiveListPullListener extends PullLayout.PullLayoutListener {
    final ChatGroupLiveListActivity activity;

    ChatGroupLiveListPullListener(ChatGroupLiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullLayout pullLayout) {
        activity.updateOffset();
    }

    @Override
    public void b(PullLayout pullLayout) {
        activity.resetAndLoad();
    }
}
