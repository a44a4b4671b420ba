/*
 * Adapter callback that forwards the list's load-more request to the likers activity, which
 * fetches the next page.
 */
package com.bratetix.commonapp.module.dynamic.likers;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class DynamicLikersLoadCallback extends BaseListAdapter {
    final DynamicLikersActivity activity;

    DynamicLikersLoadCallback(DynamicLikersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        activity.loadMore();
    }
}
