/*
 * Links DeleteConversationDialog confirmation to RoomNoFriendMessageActivity, which reloads its
 * conversations; a tap on the no button never reaches this.
 */
package com.bratetix.commonapp.module.message.activity;

class RoomNoFriendConfirmListener extends DeleteConversationDialog.ConfirmListener {
    final RoomNoFriendMessageActivity activity;

    RoomNoFriendConfirmListener(RoomNoFriendMessageActivity roomNoFriendMessageActivity) {
        this.activity = roomNoFriendMessageActivity;
    }

    @Override
    public void onConfirm() {
        this.activity.reloadConversations();
    }
}
