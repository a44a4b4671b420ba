/*
 * Tabs of the extra dynamic screen; setCode lets callers set the inherited api_code directly.
 */
package com.bratetix.commonapp.pojo.dynamic.top.extra;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class DynamicExTopListResponse extends ResponseResult {

    public ArrayList<DynamicExTopItem> data;

    public void setCode(String code) {
        this.api_code = code;
    }
}
