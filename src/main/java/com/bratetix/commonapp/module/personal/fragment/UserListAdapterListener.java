/*
 * Forwards the list adapter's load-more callback to the owning fragment, so it requests the next
 * page.
 */
package com.bratetix.commonapp.module.personal.fragment;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class UserListAdapterListener extends BaseListAdapter {

    final PlatformUserListFragment owner;

    UserListAdapterListener(PlatformUserListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        //上拉加载更多
        owner.loadMore();
    }
}
