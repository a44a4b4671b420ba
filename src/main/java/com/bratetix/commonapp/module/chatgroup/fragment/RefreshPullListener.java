/*
 * Sends pull-down refreshes to RecommendUserFragment.refresh, which requests its list again.
 * Load-more does nothing here, and the fragment turns footer pulls off.
 */
package com.bratetix.commonapp.module.chatgroup.fragment;

import lib.pulllayout.PullLayout;

class RefreshPullListener extends PullLayout.PullLayoutListener {
    final RecommendUserFragment fragment;

    RefreshPullListener(RecommendUserFragment recommendUserFragment) {
        this.fragment=recommendUserFragment;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {

    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        fragment.refresh();
    }
}
