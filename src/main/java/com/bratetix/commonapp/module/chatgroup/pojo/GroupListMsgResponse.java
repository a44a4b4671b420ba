/*
 * Carries a list of GroupListMsgData blocks as the data payload of a ResponseResult reply.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class GroupListMsgResponse extends ResponseResult {
    public ArrayList<GroupListMsgData> data;
}
