/*
 * Serializable class that holds an int hashCode field, an isOk flag and an ArrayList of
 * GroupListMsgData entries.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.GroupListMsgData;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupListMsgEvent implements Serializable {
    public int hashCode;
    public boolean isOk;
    public ArrayList<GroupListMsgData> data;
}
