/*
 * Reply listing system notices, each able to format its own time.
 */
package com.bratetix.commonapp.pojo.message;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class SysNewListResponse extends ResponseResult {
    public ArrayList<SysNewItem> data;
}
