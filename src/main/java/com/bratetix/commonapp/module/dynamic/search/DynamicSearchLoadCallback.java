/*
 * Adapter callback that forwards the list's load-more request to the search activity, which
 * fetches the next page.
 */
package com.bratetix.commonapp.module.dynamic.search;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class DynamicSearchLoadCallback extends BaseListAdapter {
    final DynamicSearchActivity activity;

    DynamicSearchLoadCallback(DynamicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        activity.loadMore();
    }
}
