package com.bratetix.commonapp.module.search.activity;

import lib.pulllayout.PullLayout;

/**
 * Pull down reruns paging; pull up reloads the first page.
 */
class SearchResultPullListener extends PullLayout.PullLayoutListener {
    private final SearchResultActivity activity;

    SearchResultPullListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.refreshPaging();
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        activity.reloadFirstPage();
    }
}
