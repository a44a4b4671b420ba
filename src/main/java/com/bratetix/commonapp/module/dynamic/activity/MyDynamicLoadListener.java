/*
 * Adapter hook that turns a load-more request from the list into a call to
 * MyDynamicActivity.loadList.
 */
package com.bratetix.commonapp.module.dynamic.activity;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class MyDynamicLoadListener extends BaseListAdapter {
    final MyDynamicActivity activity;

    MyDynamicLoadListener(MyDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadList();
    }
}
