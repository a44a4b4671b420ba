/*
 * Adapter hook that forwards the list's load-more callback to its DynamicDetailActivity so it
 * loads further comments.
 */
package com.bratetix.commonapp.module.dynamic.activity;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class AdapterListener extends BaseListAdapter {
    final DynamicDetailActivity activity;

    AdapterListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMoreComments();
    }
}
