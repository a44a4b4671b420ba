/*
 * Adapts the list's BaseListAdapter load-more callback to DianPingCommentsFragment.loadMore, which
 * does nothing until a first load has run.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class DianPingLoadMoreListener extends BaseListAdapter {
    final DianPingCommentsFragment owner;

    DianPingLoadMoreListener(DianPingCommentsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.loadMore();
    }
}
