/*
 * A Runnable whose only job is to have the room activity's messageManager load every conversation.
 */
package com.bratetix.commonapp.module.message.activity;

class RoomLoadRunnable implements Runnable {
    final RoomMessageActivity activity;

    RoomLoadRunnable(RoomMessageActivity roomMessageActivity) {
        this.activity = roomMessageActivity;
    }

    @Override
    public void run() {
        this.activity.messageManager.loadAllConversations();
    }
}
