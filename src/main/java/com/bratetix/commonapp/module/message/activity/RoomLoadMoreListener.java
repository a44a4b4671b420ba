/*
 * Its single override maps the adapter's onRefresh callback to a refresh of the room activity's
 * first list.
 */
package com.bratetix.commonapp.module.message.activity;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class RoomLoadMoreListener extends BaseListAdapter {
    final RoomMessageActivity activity;

    RoomLoadMoreListener(RoomMessageActivity roomMessageActivity) {
        this.activity = roomMessageActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.refreshFirstList();
    }
}
