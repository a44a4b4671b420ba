/*
 * Serializable class that holds three strings: groupid, notice, and is_todo, which is stored as a
 * String.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class SetGroupNoticeEvent implements Serializable {
    public String groupid;
    public String is_todo;
    public String notice;
}
