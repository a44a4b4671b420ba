/*
 * Relays an identity picked in GroupMemberAdapter's change dialog as a ChangeMemberOptEvent on the
 * default EventBus. The event carries the group and target user that were fixed when the dialog
 * was opened.
 */
package com.bratetix.commonapp.module.chatgroup.adapter;

import com.bratetix.commonapp.module.chatgroup.dialog.ChangeIdentityDialog;
import com.bratetix.commonapp.module.chatgroup.event.ChangeMemberOptEvent;

import org.greenrobot.eventbus.EventBus;

class ChangeMemberOptCallback implements ChangeIdentityDialog.IdentityListener {
    final GroupMemberAdapter adapter;
    final String groupId;
    final String targetUserId;

    ChangeMemberOptCallback(GroupMemberAdapter adapter, String groupId, String targetUserId) {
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
