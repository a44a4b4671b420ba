package com.bratetix.commonapp.module.message.chat;

/**
 * A gift sent from ChatActivity that waits for its send result.
 */
public class PendingGift {

    public String giftId;
    public String extra;
    public String targetName;
    public String senderName;
}
