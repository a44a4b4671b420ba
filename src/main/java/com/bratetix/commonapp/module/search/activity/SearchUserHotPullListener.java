package com.bratetix.commonapp.module.search.activity;

import lib.pulllayout.PullLayout;

class SearchUserHotPullListener extends PullLayout.PullLayoutListener {
    private final SearchUserWithHotActivity activity;

    SearchUserHotPullListener(SearchUserWithHotActivity activity) {
        this.activity = activity;
    }

    /**
     * Pull down resets the page; pull up loads the next page offset.
     */
    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.resetPage();
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        activity.refreshPageOffset();
    }
}
