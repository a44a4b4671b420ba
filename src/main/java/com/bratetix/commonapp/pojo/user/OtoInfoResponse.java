package com.bratetix.commonapp.pojo.user;

import com.bratetix.commonapp.pojo.ResponseResult;

import lib.util.StringUtil;

/**
 * Call settings of a user: the prices of a video call (money) and a voice call (voice_money),
 * oto_status "0" when free to take a call, onetoone_open "1" when calls are switched on.
 */
public class OtoInfoResponse extends ResponseResult {

    public String money;
    public String voice_money;
    public String oto_status;
    public String onetoone_open;

    /**
     * The status fields came with the reply; without them the user's own fields are used.
     */
    public boolean validData() {
        return !StringUtil.isEmptyOrNull(oto_status) && !StringUtil.isEmptyOrNull(onetoone_open);
    }

    public boolean isOtoFree() {
        return "0".equals(oto_status);
    }

    public boolean isOtoOffLine() {
        return !"1".equals(onetoone_open);
    }
}
