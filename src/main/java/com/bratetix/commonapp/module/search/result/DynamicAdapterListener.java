/*
 * Forwards the list adapter's load-more callback to the owning dynamic search fragment, which then
 * requests the following page.
 */
package com.bratetix.commonapp.module.search.result;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class DynamicAdapterListener extends BaseListAdapter
{
    final DynamicSearchFragment owner;

    DynamicAdapterListener(DynamicSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoadMore() {
        this.owner.loadMore();
    }
}
