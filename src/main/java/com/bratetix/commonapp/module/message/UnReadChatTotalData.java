package com.bratetix.commonapp.module.message;

import java.io.Serializable;

/**
 * Unread chat messages over all conversations that are not ignored.
 */
public class UnReadChatTotalData implements Serializable {
    public int unread;
}
