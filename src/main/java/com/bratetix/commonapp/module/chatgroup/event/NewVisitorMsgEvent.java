/*
 * Serializable class that holds a single ChatTable row in the public field chat.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.smack.db.table.ChatTable;

import java.io.Serializable;

public class NewVisitorMsgEvent implements Serializable {
    public ChatTable chat;
}
