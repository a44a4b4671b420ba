/*
 * Adapter callback for TagDynamicFragment; when the list asks for more items, it fetches the next
 * page through refreshList.
 */
package com.bratetix.commonapp.module.tagdynamic.fragment;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class RefreshAdapterListener extends BaseListAdapter {
    final TagDynamicFragment fragment;

    RefreshAdapterListener(TagDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.refreshList();
    }
}
