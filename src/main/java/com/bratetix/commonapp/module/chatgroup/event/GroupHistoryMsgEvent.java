/*
 * Serializable class that holds an ArrayList of ChatReceiveJson messages for one groupid.
 * Alongside them it keeps an isOk flag, the first and last message ids, and an int hashCode field.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.smack.socket.ChatReceiveJson;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupHistoryMsgEvent implements Serializable {
    public int hashCode;
    public String groupid;
    public boolean isOk;
    public String first_msg_id;
    public String last_msg_id;
    public ArrayList<ChatReceiveJson> data;
}
