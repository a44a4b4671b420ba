/*
 * Running it asks the fragment's chat manager to initialise its connection.
 */
package com.bratetix.commonapp.module.message.chat;

class ChatStopRunnable implements Runnable {
    final ChatFragment fragment;

    ChatStopRunnable(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.chatManager.initConnection();
    }
}
