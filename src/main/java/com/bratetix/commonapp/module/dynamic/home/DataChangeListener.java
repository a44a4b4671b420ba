/*
 * Adapter listener whose load-more callback only calls initTagPager on the owning
 * DynamicFragment2; no other adapter callback is overridden here.
 */
package com.bratetix.commonapp.module.dynamic.home;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class DataChangeListener extends BaseListAdapter {
    final DynamicFragment2 fragment;

    DataChangeListener(DynamicFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.initTagPager();
    }
}
