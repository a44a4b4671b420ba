/*
 * Tabs of the message screen; setCode lets callers set the inherited api_code directly.
 */
package com.bratetix.commonapp.pojo.message.top;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class MessageTopListResponse extends ResponseResult {

    public ArrayList<MessageTopItem> data;

    public void setCode(String code) {
        this.api_code = code;
    }
}
