/*
 * Routes both pull-layout gestures, refresh and load-more, to the owning SearchDynamicFragment's
 * refresh method; the layout argument is not used.
 */
package com.bratetix.commonapp.module.search.result;

import lib.pulllayout.PullLayout;

class TikuPullListener extends PullLayout.PullLayoutListener
{
    final SearchDynamicFragment owner;

    TikuPullListener(SearchDynamicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoadMore(PullLayout layout) {
        this.owner.refresh();
    }

    @Override
    public void onRefresh(PullLayout layout) {
        this.owner.refresh();
    }
}
