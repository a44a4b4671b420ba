/*
 * Serializable class that holds a first_msg_id string and an isOk flag.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class CheckGroupHistoryFinishEvent implements Serializable {
    public String first_msg_id;
    public boolean isOk;
}
