package com.bratetix.commonapp.module.message.chat.send;

/**
 * Refreshes the conversation summary from the current message.
 */
class RefreshTask implements Runnable {
    final ChatSender presenter;

    RefreshTask(ChatSender presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.updateConversation(presenter.currentTable);
    }
}
