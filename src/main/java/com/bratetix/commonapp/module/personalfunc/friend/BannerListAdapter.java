/*
 * Bridges the list's load-more callback to FriendListBannerActivity: each onLoadMore asks the
 * activity to fetch its next page.
 */
package com.bratetix.commonapp.module.personalfunc.friend;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class BannerListAdapter extends BaseListAdapter {
    final FriendListBannerActivity activity;

    BannerListAdapter(FriendListBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.refreshData();
    }
}
