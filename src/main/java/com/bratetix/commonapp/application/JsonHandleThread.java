/*
 * Builds the text of one remind message on its own thread and, when any text results, shows it
 * before the conversation list is reloaded.
 */
package com.bratetix.commonapp.application;

import com.bratetix.smack.socket.ChatReceiveJson;

import lib.util.StringUtil;

/**
 * A remind message: its text goes to the notification bar and the conversation list is reloaded.
 */
class JsonHandleThread extends Thread {
    final AppService service;
    final ChatReceiveJson message;

    JsonHandleThread(AppService service, ChatReceiveJson message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            String content = service.getMessagePreview(message);
            // An empty preview falls back to sys_text; if that is empty too, no notification is
            // shown, but the list is still refreshed.
            if (StringUtil.isEmptyOrNull(content)) {
                content = message.sys_text;
            }
            if (!StringUtil.isEmptyOrNull(content)) {
                service.showXmppNotification(message.name == null ? "" : message.name, content, "", "");
            }
            service.refreshMessageList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
