/*
 * Routes PullLayout callbacks to a HotFragment: a pull to refresh calls refreshData and a
 * load-more calls loadMoreData, with no state of its own.
 */
package com.bratetix.commonapp.module.hot;

import lib.pulllayout.PullLayout;

class PullRefreshListener extends PullLayout.PullLayoutListener {


    final HotFragment owner;

    PullRefreshListener(HotFragment hotFragment) {
        owner = hotFragment;
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        owner.refreshData();
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        owner.loadMoreData();
    }
}
