package com.bratetix.commonapp.application;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;

/**
 * Listens on every chat of this user: those the server opens and those opened here (ChatSender), on which a
 * peer's answers arrive.
 */
class XmppChatManagerListener implements ChatManagerListener {
    final AppService service;

    XmppChatManagerListener(AppService service) {
        this.service = service;
    }

    @Override
    public void chatCreated(Chat chat, boolean createdLocally) {
        chat.addMessageListener(service.getChatMessageListener());
    }
}
