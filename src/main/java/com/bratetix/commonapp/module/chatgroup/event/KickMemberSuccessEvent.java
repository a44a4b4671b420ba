/*
 * Serializable class that holds a groupid string and a member string.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class KickMemberSuccessEvent implements Serializable {
    public String groupid;
    public String member;
}
