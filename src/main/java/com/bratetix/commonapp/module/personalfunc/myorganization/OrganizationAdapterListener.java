/*
 * Forwards the list adapter's load-more callback to the owning MyFanGroupFragment by calling its
 * updateTotalPages.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class OrganizationAdapterListener extends BaseListAdapter {
    final MyFanGroupFragment owner;

    OrganizationAdapterListener(MyFanGroupFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoadMore() {
        this.owner.updateTotalPages();
    }
}
