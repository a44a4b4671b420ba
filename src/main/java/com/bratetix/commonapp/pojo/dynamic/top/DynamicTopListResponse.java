package com.bratetix.commonapp.pojo.dynamic.top;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * Tab list of the dynamic screen; the flavor builds it locally and marks it "200" with setCode.
 */
public class DynamicTopListResponse extends ResponseResult {

    public ArrayList<DynamicTopItem> data;

    public void setCode(String code) {
        this.api_code = code;
    }
}
