package com.bratetix.commonapp.module.search.activity;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class SearchUserHotLoadListener extends BaseListAdapter {
    private final SearchUserWithHotActivity activity;

    SearchUserHotLoadListener(SearchUserWithHotActivity activity) {
        this.activity = activity;
    }

    /**
     * A retry loads the next page offset, as pulling up does.
     */
    @Override
    public void onLoadMore() {
        activity.refreshPageOffset();
    }
}
