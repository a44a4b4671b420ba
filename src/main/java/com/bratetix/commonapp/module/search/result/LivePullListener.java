/*
 * Routes pull-layout gestures to the live search fragment. Pull-to-refresh restarts from the first
 * offset, and load-more asks for the page after the items already held.
 */
package com.bratetix.commonapp.module.search.result;

import lib.pulllayout.PullLayout;

class LivePullListener extends PullLayout.PullLayoutListener
{
    final LiveSearchFragment owner;

    LivePullListener(LiveSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoadMore(PullLayout layout) {
        this.owner.loadMore();
    }

    @Override
    public void onRefresh(PullLayout layout) {
        this.owner.refresh();
    }
}
