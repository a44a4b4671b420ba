/*
 * Connects PullLayout gestures to TagLiveActvity: pulling down reloads from the first page and
 * pulling up asks for the next page through loadMore.
 */
package com.bratetix.commonapp.module.taglive;

import lib.pulllayout.PullLayout;

class TagLiveRefreshListener extends PullLayout.PullLayoutListener {

    final TagLiveActvity activity;

    TagLiveRefreshListener(TagLiveActvity activity) {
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
