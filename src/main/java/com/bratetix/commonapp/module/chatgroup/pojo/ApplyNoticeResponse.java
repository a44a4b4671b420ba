/*
 * Wraps ApplyNoticeData as the data payload of a ResponseResult reply.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;

public class ApplyNoticeResponse extends ResponseResult {
    public ApplyNoticeData data;
}
