/*
 * Forwards each load-more trigger from the list adapter to loadMore on the YuShangMainActivity
 * given at construction.
 */
package com.bratetix.commonapp.module.yushang;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class YuShangAdapterCallback extends BaseListAdapter {

    final YuShangMainActivity activity;

    YuShangAdapterCallback(YuShangMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }
}
