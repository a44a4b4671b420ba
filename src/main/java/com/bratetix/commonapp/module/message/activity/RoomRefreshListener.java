/*
 * Routes BaseListAdapter's onRefresh callback to the room activity's refreshSecondList, the
 * second-list partner of RoomLoadMoreListener.
 */
package com.bratetix.commonapp.module.message.activity;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class RoomRefreshListener extends BaseListAdapter {
    final RoomMessageActivity activity;

    RoomRefreshListener(RoomMessageActivity roomMessageActivity) {
        this.activity = roomMessageActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.refreshSecondList();
    }
}
