package com.bratetix.commonapp.module.message.chat.event;

import com.bratetix.commonapp.pojo.paidan.OrderInfo;

import java.io.Serializable;

/**
 * The open skill order with remoteuserid; orderInfo is null when there is none.
 */
public class ChatOrderInfoData implements Serializable {
    public String remoteuserid;
    public OrderInfo orderInfo;
}
