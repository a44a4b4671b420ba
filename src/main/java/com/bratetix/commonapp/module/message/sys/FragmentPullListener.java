/*
 * Forwards PullLayout gestures to SysListFragment: a pull-down refresh reloads from the start
 * offset, and a load-more request fetches the next page.
 */
package com.bratetix.commonapp.module.message.sys;

import lib.pulllayout.PullLayout;

class FragmentPullListener extends PullLayout.PullLayoutListener {

    final SysListFragment fragment;

    FragmentPullListener(SysListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        fragment.loadMore();
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        fragment.refresh();
    }
}
