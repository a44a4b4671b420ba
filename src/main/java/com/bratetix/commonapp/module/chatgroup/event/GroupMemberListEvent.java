/*
 * Serializable class that holds an int hashCode field and two separate ArrayLists of GroupMember.
 * Members and admins are kept apart.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupMemberListEvent implements Serializable {
    public int hashCode;
    public ArrayList<GroupMember> memberList;
    public ArrayList<GroupMember> adminList;//管理员列表
}
