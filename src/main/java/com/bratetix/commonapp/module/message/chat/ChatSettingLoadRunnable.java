/*
 * Removes the conversation with the settings screen's user from the message manager, keyed by that
 * user's id.
 */
package com.bratetix.commonapp.module.message.chat;

class ChatSettingLoadRunnable implements Runnable {
    final ChatSettingActivity activity;

    ChatSettingLoadRunnable(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageManager.removeConversation(activity.user.getUserId());
    }
}
