/*
 * Resends a message from the record list by passing its ChatTable row to the chat manager's
 * dispatcher, the same path that history resends take.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.module.message.chat.adapter.ChatResendListener;
import com.bratetix.smack.db.table.ChatTable;

class ChatRecordListener extends ChatResendListener {
    final ChatFragment fragment;

    ChatRecordListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResend(ChatTable table) {
        super.onResend(table);
        fragment.chatManager.dispatchTable(table);
    }
}
