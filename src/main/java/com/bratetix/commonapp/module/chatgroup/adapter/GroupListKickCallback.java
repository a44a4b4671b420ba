/*
 * Handles the two choices of GroupListAdapter's member-management dialog for the stored group and
 * user. Option one moves on to the identity-change dialog, and option two posts a
 * KickGroupMemberEvent carrying both ids on the default EventBus.
 */
package com.bratetix.commonapp.module.chatgroup.adapter;

import com.bratetix.commonapp.module.chatgroup.dialog.MemberSettingDialog;
import com.bratetix.commonapp.module.chatgroup.event.KickGroupMemberEvent;

import org.greenrobot.eventbus.EventBus;

class GroupListKickCallback implements MemberSettingDialog.MemberSettingListener {
    final GroupListAdapter adapter;
    final String groupId;
    final String userId;

    GroupListKickCallback(GroupListAdapter adapter, String groupId, String userId) {
        this.adapter = adapter;
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
    public void onOptionOne() {
        // Goes through the adapter so the shared dialog instance and the current canSetOptions
        // value are used.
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
