package com.bratetix.commonapp.pojo.oto;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * Answer of the call-time check: how many seconds of the call the caller's balance still pays.
 */
public class OtoCheckTimeResponse extends ResponseResult {
    public String time;//剩余通话时长(秒)

    /**
     * The seconds left; 0 when missing or unreadable.
     */
    public long getTimeLeft() {
        try {
            return Long.parseLong(time);
        } catch (Exception e) {
            return 0;
        }
    }
}
