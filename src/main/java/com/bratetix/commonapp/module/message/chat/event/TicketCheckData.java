package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

/**
 * Whether the room of an invite message (chat row chat_id) can still be entered.
 */
public class TicketCheckData implements Serializable {
    public boolean success;
    public long chat_id;
    public String roomnumber;
}
