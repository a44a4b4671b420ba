/*
 * Runnable that writes the given ChatTable row back through the chat manager's DAO update, on
 * whatever thread runs the task.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

class SaveChatTableTask implements Runnable {
    final ChatFragment fragment;
    final ChatTable table;

    SaveChatTableTask(ChatFragment chatFragment, ChatTable chatTable) {
        this.fragment = chatFragment;
        this.table = chatTable;
    }

    @Override
    public void run() {
        fragment.chatManager.getChatDao().update(table);
    }
}
