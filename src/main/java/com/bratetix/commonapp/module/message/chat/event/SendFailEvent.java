package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

/**
 * The chat server refused a message; tip is its reason.
 */
public class SendFailEvent implements Serializable {
    public String tip;
}
