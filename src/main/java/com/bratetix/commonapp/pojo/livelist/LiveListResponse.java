/*
 * Reply whose data field is a flat list of live rooms.
 */
package com.bratetix.commonapp.pojo.livelist;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class LiveListResponse extends ResponseResult {

    public ArrayList<LiveItem> data;
}
