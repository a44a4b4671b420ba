/*
 * Orders ChatTable rows by ascending time, so the oldest comes first; equal times return 0.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import com.bratetix.smack.db.table.ChatTable;

import java.util.Comparator;

/**
 * 消息时间顺序
 */
public class ChatTimeComparator implements Comparator<ChatTable> {
    @Override
    public int compare(ChatTable chatTable, ChatTable t1) {
        // For example, times 5 and 9 give -1, so the row with time 5 sorts first.
        if (chatTable.time > t1.time) {
            return 1;
        } else if (chatTable.time < t1.time) {
            return -1;
        }
        return 0;
    }
}
