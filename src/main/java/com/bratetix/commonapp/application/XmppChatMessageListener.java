package com.bratetix.commonapp.application;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jxmpp.util.XmppStringUtils;

import lib.util.StringUtil;

/**
 * One-to-one xmpp messages: a json body or an xml title is a notice for the notification bar,
 * anything else is a chat message of the peer and is stored.
 */
class XmppChatMessageListener implements ChatMessageListener {
    final AppService service;

    XmppChatMessageListener(AppService service) {
        this.service = service;
    }

    @Override
    public void processMessage(Chat chat, Message message) {
        String body = message.getBody();
        if (!StringUtil.isEmptyOrNull(body) && body.trim().startsWith("{")) {
            service.handleJsonMessage(message);
        } else if (message.toXML().toString().contains("<title")) {
            service.handleXmlMessage(message);
        } else {
            service.saveXmppMessage(XmppStringUtils.parseLocalpart(chat.getParticipant()), message);
        }
    }
}
