/*
 * Tabs of the home screen; setCode lets callers set the inherited api_code directly.
 */
package com.bratetix.commonapp.pojo.home.top;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class HomeTopListResponse extends ResponseResult {

    public ArrayList<HomeTopItem> data;

    public void setCode(String code) {
        this.api_code = code;
    }
}
