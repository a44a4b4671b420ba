package com.bratetix.commonapp.module.dynamic.activity;

import lib.pulllayout.PullLayout;

/**
 * Pulling up reloads the whole detail screen.
 */
class PullListenerAdapter extends PullLayout.PullLayoutListener {
    final DynamicDetailActivity activity;

    PullListenerAdapter(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUp(PullLayout pullLayout) {
        super.onPullUp(pullLayout);
        activity.refreshAll();
    }
}
