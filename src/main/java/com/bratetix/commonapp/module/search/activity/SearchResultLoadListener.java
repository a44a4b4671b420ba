package com.bratetix.commonapp.module.search.activity;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class SearchResultLoadListener extends BaseListAdapter {
    private final SearchResultActivity activity;

    SearchResultLoadListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    /**
     * A retry reruns the same paging as pull to refresh.
     */
    @Override
    public void onLoadMore() {
        activity.refreshPaging();
    }
}
