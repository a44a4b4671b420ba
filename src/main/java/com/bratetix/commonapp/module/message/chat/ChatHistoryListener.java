/*
 * Resends a failed message from the history list by handing its ChatTable row back to the chat
 * manager's dispatcher.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.module.message.chat.adapter.ChatResendListener;
import com.bratetix.smack.db.table.ChatTable;

class ChatHistoryListener extends ChatResendListener {
    final ChatFragment fragment;

    ChatHistoryListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResend(ChatTable chatTable) {
        super.onResend(chatTable);
        fragment.chatManager.dispatchTable(chatTable);
    }
}
