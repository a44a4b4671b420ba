/*
 * Splits a group's members into admin_list and member_list inside a nested Data payload of a
 * ResponseResult reply.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupMemberListResponse extends ResponseResult {

    public Data data;

    /**
     * Data is a non-static inner class, so each instance is bound to an enclosing response object.
     */
    public class Data implements Serializable {
        public ArrayList<GroupMember> admin_list;
        public ArrayList<GroupMember> member_list;
    }
}
