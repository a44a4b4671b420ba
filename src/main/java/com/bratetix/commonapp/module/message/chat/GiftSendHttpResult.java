/*
 * Gift send outcome received as an event, tagged with the sending screen's hash.
 */
package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

public class GiftSendHttpResult implements Serializable {

    public int hashCode;
    public boolean success;
    public String giftid;

}
