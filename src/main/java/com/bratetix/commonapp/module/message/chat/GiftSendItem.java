/*
 * One pending gift send, kept until its result arrives.
 */
package com.bratetix.commonapp.module.message.chat;

public class GiftSendItem {

    public String giftId;
    public String targetId;
    public String extra;
    public String targetName;
}
