/*
 * Deletes the selected conversation record held by RoomNoFriendMessageActivity; a conversation
 * sync follows only when deleteConversationRecord returns true, so a failed delete starts no sync.
 */
package com.bratetix.commonapp.module.message.activity;

class RoomNoFriendCheckRunnable implements Runnable {
    final RoomNoFriendMessageActivity activity;

    RoomNoFriendCheckRunnable(RoomNoFriendMessageActivity roomNoFriendMessageActivity) {
        this.activity = roomNoFriendMessageActivity;
    }

    @Override
    public void run() {
        if (this.activity.messageManager.deleteConversationRecord(this.activity.selectedConversation)) {
            this.activity.startConversationSync();
        }
    }
}
