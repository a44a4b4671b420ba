/*
 * ResponseResult whose data field lists the user's YuChuanItem boats.
 */
package com.bratetix.commonapp.pojo.yushang;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class YuChuanListResponse extends ResponseResult {

    public ArrayList<YuChuanItem> data;
}
