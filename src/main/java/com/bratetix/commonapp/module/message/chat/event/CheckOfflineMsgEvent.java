/*
 * Serializable event payload pairing an int tag with a list of ChatTable rows.
 */
package com.bratetix.commonapp.module.message.chat.event;

import com.bratetix.smack.db.table.ChatTable;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckOfflineMsgEvent implements Serializable {

    public int hashCode;

    public ArrayList<ChatTable> mMessages;
}
