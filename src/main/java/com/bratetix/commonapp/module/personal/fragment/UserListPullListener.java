/*
 * Routes PullLayout gestures to the owning fragment. A pull down calls refresh(), which restarts
 * at offset 0, and a foot pull calls loadMore().
 */
package com.bratetix.commonapp.module.personal.fragment;

import lib.pulllayout.PullLayout;

class UserListPullListener extends PullLayout.PullLayoutListener {

    final PlatformUserListFragment owner;

    UserListPullListener(PlatformUserListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        owner.refresh();
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        owner.loadMore();
    }
}
