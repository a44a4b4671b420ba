/*
 * Forwards the list adapter's load-more callback to the owning live search fragment, which then
 * requests the following page.
 */
package com.bratetix.commonapp.module.search.result;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class LiveAdapterListener extends BaseListAdapter
{
    final LiveSearchFragment owner;

    LiveAdapterListener(LiveSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoadMore() {
        this.owner.loadMore();
    }
}
