package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of older chat rows of one conversation.
 */
public class UserChatData implements Serializable {
    public ArrayList<ChatTable> list;
}
