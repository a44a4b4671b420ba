/*
 * Forwards the list adapter's load-more callback to the owning SearchDynamicFragment's refresh
 * method.
 */
package com.bratetix.commonapp.module.search.result;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class TikuAdapterListener extends BaseListAdapter
{
    final SearchDynamicFragment owner;

    TikuAdapterListener(SearchDynamicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoadMore() {
        this.owner.refresh();
    }
}
