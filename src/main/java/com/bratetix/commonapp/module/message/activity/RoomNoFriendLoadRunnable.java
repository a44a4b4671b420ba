/*
 * Packages a full conversation load by RoomNoFriendMessageActivity's messageManager as a Runnable,
 * so it can be run as a separate task.
 */
package com.bratetix.commonapp.module.message.activity;

class RoomNoFriendLoadRunnable implements Runnable {
    final RoomNoFriendMessageActivity activity;

    RoomNoFriendLoadRunnable(RoomNoFriendMessageActivity roomNoFriendMessageActivity) {
        this.activity = roomNoFriendMessageActivity;
    }

    @Override
    public void run() {
        this.activity.messageManager.loadAllConversations();
    }
}
