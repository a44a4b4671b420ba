/*
 * Reply carrying one chat group's detail, owner included, in data.
 */
package com.bratetix.commonapp.pojo.message;

import com.bratetix.commonapp.pojo.ResponseResult;

public class GroupInfoResponse extends ResponseResult {
    public GroupInfo data;
}
