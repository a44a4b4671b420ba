/*
 * Relays an identity picked in GroupListAdapter's change dialog as a ChangeMemberOptEvent on the
 * default EventBus. The event holds the group and target user captured when the dialog was shown.
 */
package com.bratetix.commonapp.module.chatgroup.adapter;

import com.bratetix.commonapp.module.chatgroup.dialog.ChangeIdentityDialog;
import com.bratetix.commonapp.module.chatgroup.event.ChangeMemberOptEvent;

import org.greenrobot.eventbus.EventBus;

class GroupListChangeOptCallback implements ChangeIdentityDialog.IdentityListener {
    final GroupListAdapter adapter;
    final String groupId;
    final String targetUserId;

    GroupListChangeOptCallback(GroupListAdapter adapter, String groupId, String targetUserId) {
        this.adapter = adapter;
        this.groupId = groupId;
        this.targetUserId = targetUserId;
    }

    @Override
    public void onIdentityChosen(String player) {
        ChangeMemberOptEvent event = new ChangeMemberOptEvent();
        event.groupid = groupId;
        event.touserid = targetUserId;
        event.player = player;
        EventBus.getDefault().post(event);
    }
}
