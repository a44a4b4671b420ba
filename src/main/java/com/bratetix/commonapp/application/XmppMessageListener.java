/*
 * Passes each room xmpp message unchanged to AppService.parseLabaMessage, which does all the
 * parsing.
 */
package com.bratetix.commonapp.application;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

/**
 * Group (room) xmpp messages are horn messages.
 */
class XmppMessageListener implements MessageListener {
    final AppService service;

    XmppMessageListener(AppService service) {
        this.service = service;
    }

    /**
     * There is no filtering here: every message, of any type, is handed on.
     */
    @Override
    public void processMessage(Message message) {
        service.parseLabaMessage(message);
    }
}
