/*
 * Reply whose data lists group member cells, each marked by its mode.
 */
package com.bratetix.commonapp.pojo.message;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class GroupMemberItemListResponse extends ResponseResult {
    public ArrayList<GroupMemberItem> data;
}
