/*
 * Serializable class that holds an ArrayList of ChatReceiveJson messages with an isOk flag. It
 * also keeps a last_msg_id string and an int hashCode field.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.smack.socket.ChatReceiveJson;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineMsgEvent implements Serializable {
    public int hashCode;
    public boolean isOk;
    public String last_msg_id;
    public ArrayList<ChatReceiveJson> data;
}
