package com.bratetix.commonapp.pojo.oto;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * Answer of the call-time check; only its code matters.
 */
public class OtoCheckTimeResponse extends ResponseResult {
}
