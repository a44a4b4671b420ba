package com.bratetix.commonapp.module.message.chat.adapter;

import com.bratetix.smack.db.table.ChatTable;

/**
 * Told when the user taps the failed mark of a sent message.
 */
public class ChatResendListener {
    public void onResend(ChatTable table) {
    }
}
