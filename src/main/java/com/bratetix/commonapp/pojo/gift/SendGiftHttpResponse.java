package com.bratetix.commonapp.pojo.gift;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * Reply to sending a gift: the sender's balance after it and the gift sent.
 */
public class SendGiftHttpResponse extends ResponseResult {

    public String balance;
    public String giftid;
}
