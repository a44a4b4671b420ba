/*
 * Serializable class that holds a public int hashCode field and a ChatGroupInfoData payload.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoData;

import java.io.Serializable;

public class ChatGroupInfoEvent implements Serializable {
    public int hashCode;
    public ChatGroupInfoData data;
}
