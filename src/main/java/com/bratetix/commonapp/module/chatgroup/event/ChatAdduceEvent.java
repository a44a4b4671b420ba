/*
 * Serializable class that holds one public string field, adduce_txt.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class ChatAdduceEvent implements Serializable {
    public String adduce_txt;
}
