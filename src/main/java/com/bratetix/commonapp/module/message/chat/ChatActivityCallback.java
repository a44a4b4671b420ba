/*
 * Closing the chat finishes the hosting ChatActivity after the base close handling runs.
 */
package com.bratetix.commonapp.module.message.chat;

class ChatActivityCallback extends ChatCallback {
    final ChatActivity activity;

    ChatActivityCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        super.onClose();
        activity.finish();
    }
}
