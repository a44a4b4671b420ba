package com.bratetix.commonapp.module.search.activity;

import lib.pulllayout.PullLayout;

class SearchUserHotPullListener extends PullLayout.PullLayoutListener {
    private final SearchUserWithHotActivity activity;

    SearchUserHotPullListener(SearchUserWithHotActivity activity) {
        this.activity = activity;
    }

    /**
     * Pull down refreshes the page offset; pull up resets the page.
     */
    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.refreshPageOffset();
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        activity.resetPage();
    }
}
