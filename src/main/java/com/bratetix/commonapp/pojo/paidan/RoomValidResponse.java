package com.bratetix.commonapp.pojo.paidan;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * Answer to the check of an invited room; roomnumber is the room to enter.
 */
public class RoomValidResponse extends ResponseResult {
    public String roomnumber;
}
