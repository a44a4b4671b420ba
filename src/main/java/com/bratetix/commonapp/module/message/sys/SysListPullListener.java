/*
 * Forwards PullLayout gestures to SysListActivity: a pull-down refresh reloads from the start
 * offset, and a load-more request fetches the next page.
 */
package com.bratetix.commonapp.module.message.sys;

import lib.pulllayout.PullLayout;

class SysListPullListener extends PullLayout.PullLayoutListener {

    final SysListActivity activity;

    SysListPullListener(SysListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        activity.loadMore();
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.refresh();
    }
}
