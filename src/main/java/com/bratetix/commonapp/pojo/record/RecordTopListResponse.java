/*
 * Tabs of the record screen; setCode lets callers set the inherited api_code directly.
 */
package com.bratetix.commonapp.pojo.record;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class RecordTopListResponse extends ResponseResult {

    public ArrayList<RecordTopItem> data;

    public void setCode(String code) {
        this.api_code = code;
    }
}
