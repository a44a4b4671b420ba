/*
 * Routes pull gestures to the owning user search page: load-more continues through refresh, and
 * pull-to-refresh restarts through reload.
 */
package com.bratetix.commonapp.module.search.result;

import lib.pulllayout.PullLayout;

class UserPullListener extends PullLayout.PullLayoutListener {

    final SearchUserFragment owner;

    UserPullListener(SearchUserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore(PullLayout layout) {
        owner.refresh();
    }

    @Override
    public void onRefresh(PullLayout layout) {
        owner.reload();
    }
}
