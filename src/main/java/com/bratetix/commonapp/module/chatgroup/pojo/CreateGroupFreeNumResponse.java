/*
 * Wraps CreateGroupFreeNumData as the data payload of a ResponseResult reply.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;

public class CreateGroupFreeNumResponse extends ResponseResult {
    public CreateGroupFreeNumData data;
}
