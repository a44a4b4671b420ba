package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

import java.io.Serializable;

/**
 * A stored chat row that changed and should be redrawn where it is shown.
 */
public class UpdateItemEvent implements Serializable {
    public ChatTable chatMessage;
}
