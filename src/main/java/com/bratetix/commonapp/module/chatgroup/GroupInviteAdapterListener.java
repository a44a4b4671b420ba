/*
 * Forwards the list adapter's load-more callback to the friend-invite activity by calling its
 * reloadFriendList.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class GroupInviteAdapterListener extends BaseListAdapter {
    final GroupInviteFriendActivity activity;

    GroupInviteAdapterListener(GroupInviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.reloadFriendList();
    }
}
