/*
 * Serializable class that holds one public string field, groupId.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class DismissGroupEvent implements Serializable {
    public String groupId;
}
