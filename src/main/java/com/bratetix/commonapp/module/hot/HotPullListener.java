/*
 * Maps HotOnlyFragment's pull gestures: load-more asks for the next page, and refresh reruns
 * refreshAll, tag request included.
 */
package com.bratetix.commonapp.module.hot;

import lib.pulllayout.PullLayout;

class HotPullListener extends PullLayout.PullLayoutListener {
    final HotOnlyFragment fragment;

    HotPullListener(HotOnlyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullLayout process) {
        fragment.loadNextPage();
    }

    @Override
    public void onRefresh(PullLayout process) {
        fragment.refreshAll();
    }
}
