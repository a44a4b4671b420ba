/*
 * Serializable batch of ChatTable rows plus one separate tempMessage row and an isAddVisitorTxt
 * flag.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

import java.io.Serializable;
import java.util.ArrayList;

public class UserNewChatData implements Serializable {

    public ArrayList<ChatTable> list;
    public ChatTable tempMessage;
    public boolean isAddVisitorTxt;
}
