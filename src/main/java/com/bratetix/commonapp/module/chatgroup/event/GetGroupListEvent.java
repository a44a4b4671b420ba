/*
 * Serializable class that holds an int hashCode field and an ArrayList of GroupMember entries in
 * data.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;

import java.io.Serializable;
import java.util.ArrayList;

public class GetGroupListEvent implements Serializable {
    public int hashCode;
    public ArrayList<GroupMember> data;
}
