package com.bratetix.commonapp.module.dynamic.home;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

/**
 * The list's load-more row loads the next page of the feed.
 */
class DynamicAdapterListener extends BaseListAdapter {
    final DynamicFragment fragment;

    DynamicAdapterListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadNextPage();
    }
}
