/*
 * Wraps ChatGroupInfoData as the data payload of a ResponseResult reply.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;

public class ChatGroupInfoResponse extends ResponseResult {
    public ChatGroupInfoData data;
}
