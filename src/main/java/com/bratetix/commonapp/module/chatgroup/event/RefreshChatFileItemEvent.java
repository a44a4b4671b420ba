/*
 * Serializable class that holds a single public int field, index.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class RefreshChatFileItemEvent implements Serializable {
    public int index;
}
