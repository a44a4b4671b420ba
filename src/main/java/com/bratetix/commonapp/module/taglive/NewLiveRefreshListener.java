/*
 * Connects PullLayout gestures to NewLiveActvity: pulling down reloads from the first page and
 * pulling up asks for the next page through loadMore.
 */
package com.bratetix.commonapp.module.taglive;

import lib.pulllayout.PullLayout;

class NewLiveRefreshListener extends PullLayout.PullLayoutListener {

    final NewLiveActvity activity;

    NewLiveRefreshListener(NewLiveActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        //上拉加载
        activity.loadMore();
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        //下拉刷新
        activity.reloadLiveList();
    }
}
