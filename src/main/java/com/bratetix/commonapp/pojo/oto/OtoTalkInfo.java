package com.bratetix.commonapp.pojo.oto;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * Answer of the call-status query: what the call cost and how long it lasted.
 */
public class OtoTalkInfo extends ResponseResult {
    public String total_money;//本次通话花费
    public String time;//通话时长(秒)
}
