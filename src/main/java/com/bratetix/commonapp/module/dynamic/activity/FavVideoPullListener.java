/*
 * Connects PullLayout gestures to FavVideoListActivity: pulling to load more calls loadList, and
 * pulling to refresh calls resetAndRequest; the PullLayout argument is not used.
 */
package com.bratetix.commonapp.module.dynamic.activity;

import lib.pulllayout.PullLayout;

class FavVideoPullListener extends PullLayout.PullLayoutListener {
    final FavVideoListActivity activity;

    FavVideoPullListener(FavVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        activity.loadList();
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.resetAndRequest();
    }
}
