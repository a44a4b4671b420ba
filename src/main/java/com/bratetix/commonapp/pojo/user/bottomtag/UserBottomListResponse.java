/*
 * Tabs under a user's page; setCode lets callers set the inherited api_code directly.
 */
package com.bratetix.commonapp.pojo.user.bottomtag;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class UserBottomListResponse extends ResponseResult {

    public ArrayList<UserBottomItem> data;

    public void setCode(String code) {
        this.api_code = code;
    }
}
