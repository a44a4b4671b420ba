package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

/**
 * Result of an order action; step 0 = accepted, 1 = finished.
 */
public class OrderConfirmData implements Serializable {
    public String orderid;
    public int step;
}
