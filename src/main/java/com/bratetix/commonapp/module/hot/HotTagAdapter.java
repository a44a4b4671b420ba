/*
 * Forwards the list adapter's load-more callback to the owning HotTagFragment's loadNextPage.
 */
package com.bratetix.commonapp.module.hot;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class HotTagAdapter extends BaseListAdapter {
    final HotTagFragment fragment;

    HotTagAdapter(HotTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadNextPage();
    }
}
