/*
 * Maps the PullLayout's gestures onto the search activity: pull-up loads the next page, pull-down
 * reloads the first, and a refresh does nothing until a keyword is set.
 */
package com.bratetix.commonapp.module.dynamic.search;

import lib.pulllayout.PullLayout;

class DynamicSearchPullListener extends PullLayout.PullLayoutListener {
    final DynamicSearchActivity activity;

    DynamicSearchPullListener(DynamicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        activity.loadMore();
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.refresh();
    }
}
