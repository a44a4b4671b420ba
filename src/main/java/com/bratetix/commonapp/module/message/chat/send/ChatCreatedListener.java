/*
 * Smack chat-manager listener that stores each locally created Chat in the ChatSender's chat
 * field; chats created remotely are ignored, so the stored one is kept.
 */
package com.bratetix.commonapp.module.message.chat.send;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;

class ChatCreatedListener implements ChatManagerListener {
    final ChatSender presenter;

    ChatCreatedListener(ChatSender presenter) {
        this.presenter = presenter;
    }

    @Override
    public void chatCreated(Chat chat, boolean createdLocally) {
        if (createdLocally) {
            presenter.chat = chat;
        }
    }
}
