/*
 * Carries a list of GroupMember records as the data payload of a ResponseResult reply.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/*
 聊天群列表
 */
public class ChatGroupListResponse extends ResponseResult {
    public ArrayList<GroupMember> data;
}
