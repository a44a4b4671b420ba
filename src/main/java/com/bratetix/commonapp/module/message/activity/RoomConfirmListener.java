/*
 * When the delete-conversation dialog is confirmed, tells the room activity to reload its
 * conversation list.
 */
package com.bratetix.commonapp.module.message.activity;

class RoomConfirmListener extends DeleteConversationDialog.ConfirmListener {
    final RoomMessageActivity activity;

    RoomConfirmListener(RoomMessageActivity roomMessageActivity) {
        this.activity = roomMessageActivity;
    }

    @Override
    public void onConfirm() {
        this.activity.reloadConversations();
    }
}
