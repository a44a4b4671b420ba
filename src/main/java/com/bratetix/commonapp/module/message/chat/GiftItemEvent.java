package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

/**
 * A gift message was tapped; its gift should be shown.
 */
public class GiftItemEvent implements Serializable {
    public String giftId;
}
