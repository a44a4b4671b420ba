/*
 * Serializable class that holds one public string field, notice.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class CheckGroupNoticeEvent implements Serializable {
    public String notice;
}
