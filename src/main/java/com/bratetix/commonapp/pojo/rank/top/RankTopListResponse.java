/*
 * Tabs of the ranking screen; setCode lets callers set the inherited api_code directly.
 */
package com.bratetix.commonapp.pojo.rank.top;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class RankTopListResponse extends ResponseResult {

    public ArrayList<RankTopItem> data;

    public void setCode(String code) {
        this.api_code = code;
    }
}
