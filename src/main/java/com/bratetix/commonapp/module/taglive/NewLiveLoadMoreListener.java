/*
 * Bridges the list adapter's load-more hook to NewLiveActvity.loadMore, which fetches the next
 * page.
 */
package com.bratetix.commonapp.module.taglive;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class NewLiveLoadMoreListener extends BaseListAdapter {
    final NewLiveActvity activity;

    NewLiveLoadMoreListener(NewLiveActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }
}
