/*
 * Serializable class that holds an int hashCode field and a GroupApplyMemberResponse payload. The
 * fields are public and start as zero and null.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.GroupApplyMemberResponse;

import java.io.Serializable;

public class ChatGroupApplyMemberEvent implements Serializable {
    public int hashCode;
    public GroupApplyMemberResponse data;
}
