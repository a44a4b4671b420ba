/*
 * Serializable event payload carrying a single groupid string field.
 */
package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

public class RefreshGroupShowEvent implements Serializable {

    public String groupid;
}
