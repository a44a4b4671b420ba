/*
 * Runnable that sends the ChatSender's pendingText through sendText, reading the field when the
 * task runs.
 */
package com.bratetix.commonapp.module.message.chat.send;

class SendTextTask implements Runnable {
    final ChatSender presenter;

    SendTextTask(ChatSender presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.sendText(presenter.pendingText);
    }
}
