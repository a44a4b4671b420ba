/*
 * Deletes the activity's selected conversation record through its messageManager and starts a
 * conversation sync only when that delete reports success.
 */
package com.bratetix.commonapp.module.message.activity;

class NoFriendCheckRunnable implements Runnable {
    final NoFriendMessageActivity activity;

    NoFriendCheckRunnable(NoFriendMessageActivity noFriendMessageActivity) {
        this.activity = noFriendMessageActivity;
    }

    @Override
    public void run() {
        if (this.activity.messageManager.deleteConversationRecord(this.activity.selectedConversation)) {
            this.activity.startConversationSync();
        }
    }
}
