/*
 * Routes pull-layout gestures to the dynamic search fragment. Pull-to-refresh restarts from the
 * first offset, and load-more asks for the page after the items already held.
 */
package com.bratetix.commonapp.module.search.result;

import lib.pulllayout.PullLayout;

class DynamicPullListener extends PullLayout.PullLayoutListener
{
    final DynamicSearchFragment owner;

    DynamicPullListener(DynamicSearchFragment fragment) {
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
