/*
 * Forwards the list adapter's load-more callback to the live list activity, calling its
 * updateOffset each time the list asks for more.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class ChatGroupLiveListAdapterListener extends BaseListAdapter {
    final ChatGroupLiveListActivity activity;

    ChatGroupLiveListAdapterListener(ChatGroupLiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.updateOffset();
    }
}
