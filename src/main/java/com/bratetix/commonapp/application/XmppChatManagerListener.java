package com.bratetix.commonapp.application;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;

/**
 * Listens on every chat the server opens with this user.
 */
class XmppChatManagerListener implements ChatManagerListener {
    final AppService service;

    XmppChatManagerListener(AppService service) {
        this.service = service;
    }

    @Override
    public void chatCreated(Chat chat, boolean createdLocally) {
        if (!createdLocally) {
            chat.addMessageListener(service.getChatMessageListener());
        }
    }
}
