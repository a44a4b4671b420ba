/*
 * Serializable class that holds a message id, a file URL, a group id and two long values, time and
 * time_old.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class ChangeSelfNewMsgEvent implements Serializable {

    public String msg_id;
    public String fileUrl;
    public String groupid;
    public long time;
    public long time_old;

}
