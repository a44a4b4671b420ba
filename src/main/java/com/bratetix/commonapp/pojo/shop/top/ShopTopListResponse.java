package com.bratetix.commonapp.pojo.shop.top;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * Shop tabs, from the server or built locally by the flavor (then marked "200" with setCode).
 */
public class ShopTopListResponse extends ResponseResult {

    public ArrayList<ShopTopItem> data;

    public void setCode(String code) {
        this.api_code = code;
    }
}
