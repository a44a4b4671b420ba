/*
 * Confirming a DeleteConversationDialog makes the activity reload its conversations; no record is
 * deleted inside this listener.
 */
package com.bratetix.commonapp.module.message.activity;

class NoFriendConfirmListener extends DeleteConversationDialog.ConfirmListener {
    final NoFriendMessageActivity activity;

    NoFriendConfirmListener(NoFriendMessageActivity noFriendMessageActivity) {
        this.activity = noFriendMessageActivity;
    }

    @Override
    public void onConfirm() {
        this.activity.reloadConversations();
    }
}
