/*
 * Routes the pull layout's callbacks to the owning DynamicFragment2: the load-more callback only
 * calls initTagPager, and the refresh callback only calls loadTags.
 */
package com.bratetix.commonapp.module.dynamic.home;

import lib.pulllayout.PullLayout;

/**
 * 下拉刷新监听
 */
class PullRefreshListener extends PullLayout.PullLayoutListener {
    final DynamicFragment2 fragment;

    PullRefreshListener(DynamicFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        fragment.initTagPager();    //  初始化标签ViewPager
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        fragment.loadTags();
    }
}
