package com.bratetix.commonapp.pojo.oto;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * Answer of the call-status query; only its code and message are read.
 */
public class OtoTalkInfo extends ResponseResult {
}
