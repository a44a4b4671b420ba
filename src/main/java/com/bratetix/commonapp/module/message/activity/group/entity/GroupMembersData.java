package com.bratetix.commonapp.module.message.activity.group.entity;

import com.bratetix.commonapp.pojo.message.GroupMemberItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Members of group groupId as asked by selfId; members is null when the request failed.
 */
public class GroupMembersData implements Serializable {
    public String groupId;
    public String selfId;
    public ArrayList<GroupMemberItem> members;
}
