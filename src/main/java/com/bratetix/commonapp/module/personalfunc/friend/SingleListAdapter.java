/*
 * Bridges the list's load-more callback to FriendListSingleActivity: each onLoadMore asks the
 * activity to fetch its next page.
 */
package com.bratetix.commonapp.module.personalfunc.friend;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class SingleListAdapter extends BaseListAdapter {
    final FriendListSingleActivity activity;

    SingleListAdapter(FriendListSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.refreshData();
    }
}
