/*
 * Adapter callback for TagLiveFragment; when the list asks for more items, it fetches the next
 * page through refreshList.
 */
package com.bratetix.commonapp.module.tagdynamic.fragment;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class TagLiveAdapterListener extends BaseListAdapter {
    final TagLiveFragment fragment;

    TagLiveAdapterListener(TagLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.refreshList();
    }
}
