/*
 * Passes the list adapter's load-more requests on to the group home page activity's
 * `loadDynamics`.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class ChatGroupHomeAdapterCallback extends BaseListAdapter {

    final ChatGroupHomePageActivity activity;

    ChatGroupHomeAdapterCallback(ChatGroupHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadDynamics();
    }

}
