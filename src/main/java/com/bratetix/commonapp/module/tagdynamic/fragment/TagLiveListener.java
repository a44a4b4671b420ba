/*
 * Maps pull gestures on a TagLiveFragment's PullLayout: a foot pull fetches the next page through
 * refreshList, and a head pull reloads from the first page.
 */
package com.bratetix.commonapp.module.tagdynamic.fragment;

import lib.pulllayout.PullLayout;

class TagLiveListener extends PullLayout.PullLayoutListener {
    final TagLiveFragment fragment;

    TagLiveListener(TagLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullLayout view) {
        fragment.refreshList();
    }

    @Override
    public void onRefresh(PullLayout view) {
        fragment.reloadFromStart();
    }
}
