package com.bratetix.commonapp.module.message.chat;

/**
 * Runs after the group notice was confirmed: the conversation's notice is no longer to do.
 */
class HistoryLoadTask implements Runnable {
    final ChatFragment fragment;

    HistoryLoadTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.messageHelper.clearTodo(fragment.chatUserId);
    }
}
