/*
 * List adapter whose onRefresh forwards to the fragment's refreshList, the same method the
 * pull-down gesture calls.
 */
package com.bratetix.commonapp.module.shop.fragment.lianghao;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class ReloadHandler extends BaseListAdapter {

    final LiangHaoFragment fragment;

    ReloadHandler(LiangHaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshList();
    }
}
