package com.bratetix.commonapp.module.message.activity.group.entity;

import com.bratetix.commonapp.pojo.message.GroupInfo;

import java.io.Serializable;

/**
 * Detail of group groupId as asked by selfId; groupInfo is null when the request failed.
 */
public class GroupDetailData implements Serializable {
    public String groupId;
    public String selfId;
    public GroupInfo groupInfo;
}
