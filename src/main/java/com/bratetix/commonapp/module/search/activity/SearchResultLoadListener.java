package com.bratetix.commonapp.module.search.activity;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class SearchResultLoadListener extends BaseListAdapter {
    private final SearchResultActivity activity;

    SearchResultLoadListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    /**
     * The load-more row loads the next page, as pulling up does.
     */
    @Override
    public void onLoadMore() {
        activity.refreshPaging();
    }
}
