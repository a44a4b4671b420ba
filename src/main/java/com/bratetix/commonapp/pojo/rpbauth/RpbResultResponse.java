package com.bratetix.commonapp.pojo.rpbauth;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * The result of a real-person verification: status "1" is passed.
 */
public class RpbResultResponse extends ResponseResult {

    public String status;

    public String getRpbStatusCode() {
        return status;
    }
}
