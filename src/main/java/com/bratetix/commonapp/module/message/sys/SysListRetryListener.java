/*
 * Adapts SysListActivity to the BaseListAdapter load-more callback, so the list adapter can ask
 * the activity for the next page.
 */
package com.bratetix.commonapp.module.message.sys;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class SysListRetryListener extends BaseListAdapter {

    final SysListActivity activity;

    SysListRetryListener(SysListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }
}
