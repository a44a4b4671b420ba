/*
 * Serializable class that holds a single public groupId string.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class ExitGroupEvent implements Serializable{
    public String groupId;
}
