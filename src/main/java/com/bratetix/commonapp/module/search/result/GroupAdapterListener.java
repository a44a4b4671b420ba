/*
 * Forwards the list adapter's load-more callback to the owning group search fragment, which then
 * requests the following page.
 */
package com.bratetix.commonapp.module.search.result;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class GroupAdapterListener extends BaseListAdapter
{
    final GroupSearchFragment owner;

    GroupAdapterListener(GroupSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoadMore() {
        this.owner.loadMore();
    }
}
