/*
 * Serializable class that holds an int hashCode field, a groupid string and an ArrayList of
 * LiveItem entries for that group.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupLiveListEvent implements Serializable {
    public int hashCode;
    public String groupid;
    public ArrayList<LiveItem> livelist;
}
