/*
 * Pull-layout listener whose load-more pull, after the base handling, makes DynamicDetailActivity
 * refresh everything through refreshAll.
 */
package com.bratetix.commonapp.module.dynamic.activity;

import lib.pulllayout.PullLayout;

class PullListenerAdapter extends PullLayout.PullLayoutListener {
    final DynamicDetailActivity activity;

    PullListenerAdapter(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        super.onLoadMore(pullLayout);
        activity.refreshAll();
    }
}
