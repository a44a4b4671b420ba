/*
 * Forwards the list adapter's load-more callback to HotOnlyFragment.loadNextPage, which ignores it
 * until the fragment's loader exists.
 */
package com.bratetix.commonapp.module.hot;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class HotOnlyAdapter extends BaseListAdapter {
    final HotOnlyFragment fragment;

    HotOnlyAdapter(HotOnlyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadNextPage();
    }
}
