/*
 * Serializable event payload carrying only a public int hashCode field.
 */
package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

public class CheckOfflineMsgFinishEvent implements Serializable {

    public int hashCode;
}
