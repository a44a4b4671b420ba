/*
 * Groups a list of ChatReceiveJson messages under one group_id, alongside a min_msg_id string.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import com.bratetix.smack.socket.ChatReceiveJson;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupListMsgData implements Serializable {
    public String group_id;
    public String min_msg_id;
    public ArrayList<ChatReceiveJson> msgs;
}
