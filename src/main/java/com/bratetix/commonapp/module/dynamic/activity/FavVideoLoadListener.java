/*
 * Adapter hook that turns a load-more request from the list into a call to
 * FavVideoListActivity.loadList.
 */
package com.bratetix.commonapp.module.dynamic.activity;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class FavVideoLoadListener extends BaseListAdapter {
    final FavVideoListActivity activity;

    FavVideoLoadListener(FavVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadList();
    }
}
