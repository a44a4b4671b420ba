package com.bratetix.commonapp.module.search.activity;

import lib.pulllayout.PullLayout;

/**
 * Pull down reloads the first page; pull up loads the next page.
 */
class SearchResultPullListener extends PullLayout.PullLayoutListener {
    private final SearchResultActivity activity;

    SearchResultPullListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.reloadFirstPage();
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        activity.refreshPaging();
    }
}
