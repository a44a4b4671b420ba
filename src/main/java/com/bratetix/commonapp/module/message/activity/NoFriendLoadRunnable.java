/*
 * Wraps the activity's messageManager.loadAllConversations call in a Runnable so the load can be
 * posted or scheduled as a task.
 */
package com.bratetix.commonapp.module.message.activity;

class NoFriendLoadRunnable implements Runnable {
    final NoFriendMessageActivity activity;

    NoFriendLoadRunnable(NoFriendMessageActivity noFriendMessageActivity) {
        this.activity = noFriendMessageActivity;
    }

    @Override
    public void run() {
        this.activity.messageManager.loadAllConversations();
    }
}
