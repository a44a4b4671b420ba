/*
 * Serializable class that holds one public string field, groupId.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class GroupDismissedEvent implements Serializable {
    public String groupId;
}
