/*
 * Forwards pull gestures to the YuShangMainActivity given at construction: onLoadMore calls
 * loadMore and onRefresh calls refreshAll.
 */
package com.bratetix.commonapp.module.yushang;

import lib.pulllayout.PullLayout;

class YuShangPullListener extends PullLayout.PullLayoutListener {

    final YuShangMainActivity activity;

    YuShangPullListener(YuShangMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        activity.loadMore();
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.refreshAll();
    }
}
