package com.bratetix.commonapp.module.search.activity;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class SearchUserHotLoadListener extends BaseListAdapter {
    private final SearchUserWithHotActivity activity;

    SearchUserHotLoadListener(SearchUserWithHotActivity activity) {
        this.activity = activity;
    }

    /**
     * A retry refreshes the page offset, as pull to refresh does.
     */
    @Override
    public void onLoadMore() {
        activity.refreshPageOffset();
    }
}
