/*
 * Bridges GroupMemberAdapter's member-management dialog. The first option opens the
 * identity-change dialog for the same group and member, and the second posts a
 * KickGroupMemberEvent on the default EventBus.
 */
package com.bratetix.commonapp.module.chatgroup.adapter;

import com.bratetix.commonapp.module.chatgroup.dialog.MemberSettingDialog;
import com.bratetix.commonapp.module.chatgroup.event.KickGroupMemberEvent;

import org.greenrobot.eventbus.EventBus;

class KickMemberCallback implements MemberSettingDialog.MemberSettingListener {
    final GroupMemberAdapter adapter;
    final String groupId;
    final String userId;

    KickMemberCallback(GroupMemberAdapter adapter, String groupId, String userId) {
        this.adapter = adapter;
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
    public void onOptionOne() {
        // Routes back through the adapter so its reused dialog and its canSetOptions flag apply.
        adapter.showChangeOptDialog(groupId, userId);
    }

    @Override
    public void onOptionTwo() {
        KickGroupMemberEvent event = new KickGroupMemberEvent();
        event.groupid = groupId;
        event.member = userId;
        EventBus.getDefault().post(event);
    }
}
