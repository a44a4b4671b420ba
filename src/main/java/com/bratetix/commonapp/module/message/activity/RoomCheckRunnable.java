/*
 * Removes the room activity's selected conversation record and, only if messageManager reports the
 * removal succeeded, starts a new conversation sync.
 */
package com.bratetix.commonapp.module.message.activity;

class RoomCheckRunnable implements Runnable {
    final RoomMessageActivity activity;

    RoomCheckRunnable(RoomMessageActivity roomMessageActivity) {
        this.activity = roomMessageActivity;
    }

    @Override
    public void run() {
        if (this.activity.messageManager.deleteConversationRecord(this.activity.selectedConversation)) {
            this.activity.startConversationSync();
        }
    }
}
