/*
 * Bridges the list adapter's load-more hook to TagLiveActvity.loadMore, which fetches the next
 * page.
 */
package com.bratetix.commonapp.module.taglive;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class TagLiveLoadMoreListener extends BaseListAdapter {
    final TagLiveActvity activity;

    TagLiveLoadMoreListener(TagLiveActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }
}
