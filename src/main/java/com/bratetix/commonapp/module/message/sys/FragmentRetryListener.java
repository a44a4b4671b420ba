/*
 * Adapts SysListFragment to the BaseListAdapter load-more callback, so the list adapter can ask
 * the fragment for the next page.
 */
package com.bratetix.commonapp.module.message.sys;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class FragmentRetryListener extends BaseListAdapter {

    final SysListFragment fragment;

    FragmentRetryListener(SysListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }
}
